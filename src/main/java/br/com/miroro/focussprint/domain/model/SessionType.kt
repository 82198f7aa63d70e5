/*
 * Names the three kinds of timed session: focus, short break and long break.
 */
package br.com.miroro.focussprint.domain.model

enum class SessionType {
    FOCUS,
    SHORT_BREAK,
    LONG_BREAK
}
