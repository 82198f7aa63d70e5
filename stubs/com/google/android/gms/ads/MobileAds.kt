// Stand-in for Google Mobile Ads (not served here): the members that Focus Sprint calls, no ad network.
// Loads succeed while the device is online, and the banner is a plain grey placeholder; each step is
// written to the log under the tag "Ads".
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.util.Log
import android.widget.FrameLayout

internal const val TAG = "Ads"

object MobileAds {
    fun initialize(context: Context) {
        Log.i(TAG, "Mobile Ads initialized for ${context.packageName}")
    }
}

class AdRequest private constructor() {
    /** An ad request needs the network; null says why it cannot be made. */
    internal fun failure(context: Context): LoadAdError? {
        val network = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo
        return if (network?.isConnected == true) null else LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, "No network")
    }

    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String) {
    override fun toString() = "LoadAdError($code, $message)"

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
    }
}

/** The banner: once loaded, a grey box of the ad size's height. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    private var adSize = AdSize.BANNER

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun loadAd(request: AdRequest) {
        val error = request.failure(context)
        if (error != null) {
            Log.i(TAG, "Banner $adUnitId failed to load: $error")
            return
        }
        minimumHeight = (adSize.height * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.LTGRAY)
        Log.i(TAG, "Banner $adUnitId loaded: placeholder ${adSize.width}x${adSize.height}")
    }
}
