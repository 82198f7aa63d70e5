/*
 * Keeps at most one interstitial ad: load fetches it asynchronously, show displays and discards
 * it, and isLoaded reports readiness.
 */
package br.com.miroro.focussprint.ads

import android.app.Activity

import br.com.miroro.focussprint.R

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialManager {

    /**
     * Set only by the load callbacks and cleared by show, so null means no ad is ready.
     */
    private var interstitialAd: InterstitialAd? = null

    fun load(activity: Activity) {
        val adUnitId = activity.getString(R.string.admob_interstitial)
        InterstitialAd.load(
            activity,
            adUnitId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            }
        )
    }

    fun show(activity: Activity) {
        interstitialAd?.show(activity)
        // Cleared even if nothing was shown, so each ad is shown at most once and load must run
        // again.
        interstitialAd = null
    }

    fun isLoaded() = interstitialAd != null

}
