// Stand-in for Google's User Messaging Platform (not served here): no consent form is ever required,
// so every request completes at once; each step is written to the log under the tag "Consent".
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * Consent checks finish synchronously here, unlike Google's User Messaging Platform, which updates
 * over the network and calls back later; failure listeners are never called and no form shows.
 */
private const val TAG = "Consent"

class ConsentRequestParameters private constructor(val tagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var underAge = false

        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { this.underAge = underAge }

        fun build() = ConsentRequestParameters(underAge)
    }
}

class FormError(val errorCode: Int, val message: String)

class ConsentInformation internal constructor() {
    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        Log.i(TAG, "Consent info updated for ${activity.localClassName} (under age: ${params.tagForUnderAgeOfConsent})")
        onSuccess.onConsentInfoUpdateSuccess()
    }
}

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(error: FormError?)
}

object UserMessagingPlatform {
    private val information = ConsentInformation()

    fun getConsentInformation(context: Context) = information

    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        Log.i(TAG, "No consent form required for ${activity.localClassName}")
        listener.onConsentFormDismissed(null)
    }
}
