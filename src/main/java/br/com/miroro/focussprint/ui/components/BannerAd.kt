/*
 * Embeds an AdMob banner of the standard banner size, full width, inside Compose through
 * AndroidView.
 */
package br.com.miroro.focussprint.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import br.com.miroro.focussprint.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

@Composable
fun BannerAd() {
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context ->
            AdView(context).apply {
                // Size and unit id must both be set before loadAd. The unit id comes from a string
                // resource.
                setAdSize(AdSize.BANNER)
                adUnitId = context.getString(R.string.admob_banner)
                // The factory runs once, when the view is created, so a request is made per entry
                // into composition, not per recomposition.
                loadAd(AdRequest.Builder().build())
            }
        }
    )
}
