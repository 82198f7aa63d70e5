/*
 * Declares the app's Application subclass, which adds no behavior here.
 */
package br.com.miroro.focussprint

import android.app.Application

class FocusSprintApplication : Application()
