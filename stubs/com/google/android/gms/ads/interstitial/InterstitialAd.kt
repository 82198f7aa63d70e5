// Stand-in for Google Mobile Ads' interstitials (not served here): a load succeeds while the device is
// online and show only writes to the log under the tag "Ads"; no ad is fetched or drawn.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.TAG

class InterstitialAd private constructor(val adUnitId: String) {

    fun show(activity: Activity) {
        Log.i(TAG, "Interstitial $adUnitId shown over ${activity.localClassName}")
    }

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            val error = request.failure(context)
            if (error == null) {
                Log.i(TAG, "Interstitial $adUnitId loaded")
                callback.onAdLoaded(InterstitialAd(adUnitId))
            } else {
                Log.i(TAG, "Interstitial $adUnitId failed to load: $error")
                callback.onAdFailedToLoad(error)
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
