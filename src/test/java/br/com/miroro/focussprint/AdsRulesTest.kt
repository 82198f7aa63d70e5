/*
 * Checks two ad rules under Robolectric: when AboutInterstitialFrequency says an interstitial is
 * due, and that InterstitialManager holds no ad after a show or after a failed load. Robolectric's
 * clock, moved by advanceSeconds, drives the time checks.
 */
package br.com.miroro.focussprint

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import br.com.miroro.focussprint.ads.AboutInterstitialFrequency
import br.com.miroro.focussprint.ads.InterstitialManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ads package is instrumented so that its System.currentTimeMillis follows Robolectric's clock. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["br.com.miroro.focussprint.ads"])
class AdsRulesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aboutInterstitialNeedsTwoNavigationsAndAMinute() = runBlocking {
        // Each shouldShowInterstitial call counts one navigation. Per the asserts, a yes needs two
        // counted navigations and a minute since the last yes, and it resets the count.
        val frequency = AboutInterstitialFrequency(activity)
        // Its store outlives a test: an hour on, a show brings it back to no navigations.
        advanceSeconds(3600)
        // If the stored count made the first call the show, the store is already reset; otherwise
        // the second call must be the show.
        if (!frequency.shouldShowInterstitial()) assertTrue(frequency.shouldShowInterstitial())
        advanceSeconds(60)

        // Traced: one navigation, false; two with a minute past, true and reset; one, false; two
        // but no time passed, false; then sixty more seconds, true.
        val answers = listOf(frequency.shouldShowInterstitial(), frequency.shouldShowInterstitial(),
            frequency.shouldShowInterstitial(), frequency.shouldShowInterstitial())
        advanceSeconds(60)
        assertEquals(listOf(false, true, false, false, true), answers + frequency.shouldShowInterstitial())
    }

    @Test
    fun showAndAFailedLoadBothLeaveNoAd() {
        val manager = InterstitialManager()
        // The asserts expect load to have finished by the time it returns.
        manager.load(activity)
        assertTrue(manager.isLoaded())
        manager.show(activity)
        assertFalse(manager.isLoaded())

        manager.load(activity)
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The ad loaded just before stays until this offline load fails, and the failure must drop
        // it as well.
        manager.load(activity)
        assertFalse(manager.isLoaded())
    }
}
