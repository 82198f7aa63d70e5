/*
 * Launches MainActivity and steps the Compose clock by hand to check the splash: logo, name and
 * tagline at once, consent asked during it, and no ads work before it ends. Afterwards it expects
 * the timer at 25:00 with its item selected, ads initialized, an interstitial loaded, the
 * notification channel created and the notification permission requested.
 */
package br.com.miroro.focussprint

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashWaitsForConsentAndTimeThenShowsTimerWithBottomBar() {
        // With autoAdvance off, the clock moves only through advanceTimeBy, so the splash can be
        // checked at chosen instants.
        app.mainClock.autoAdvance = false
        app.onNodeWithContentDescription("Logo Exemplo").assertExists()
        app.onNodeWithText("Focus Sprint").assertExists()
        app.onNodeWithText("Foco em ciclos. Resultados reais.").assertExists()
        assertTrue(ShadowLog.getLogsForTag("Consent").isNotEmpty())

        // At 1400 ms the splash is still up, and at 1600 ms below the timer shows, so the splash
        // ends between the two.
        app.mainClock.advanceTimeBy(1_400)
        app.onNodeWithText("Iniciar").assertDoesNotExist()
        assertTrue(adsLog().isEmpty())

        app.mainClock.advanceTimeBy(200)
        app.mainClock.autoAdvance = true
        app.onNodeWithText("25:00").assertExists()
        // "Timer" is also the top bar title, so the match is limited to the selectable bottom
        // item.
        app.onNode(hasText("Timer") and isSelectable()).assertIsSelected()
        app.onNodeWithText("Estatísticas").assertExists()
        app.onNodeWithText("Configurações").assertExists()
        assertTrue(adsLog().any { it.startsWith("Mobile Ads initialized") })
        assertTrue(adsLog().any { it.startsWith("Interstitial") && it.endsWith("loaded") })

        val notifications = app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This id is NotificationHelper's CHANNEL_ID.
        assertNotNull(notifications.getNotificationChannel("focus_sprint"))
        val asked = shadowOf(app.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
    }
}
