/*
 * Runs the User Messaging Platform consent flow for an activity: it refreshes consent information,
 * shows the form when required, then calls onComplete.
 */
package br.com.miroro.focussprint.ads

import android.app.Activity

import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class ConsentManager {

    fun requestConsent(activity: Activity, onComplete: () -> Unit) {
        // Marks the request as not coming from a user under the age of consent.
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // onComplete runs after the form step on success, and directly on error, so the caller
        // always continues.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
                    onComplete()
                }
            },
            { onComplete() } // em caso de erro, prossegue normalmente
        )
    }

}
