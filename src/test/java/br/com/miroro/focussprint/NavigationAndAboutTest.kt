/*
 * Tests the bottom bar and the About screen through MainActivity. DefaultPreferences is the outer
 * rule, so settings and statistics are reset before the activity starts, and pending saves finish
 * after it closes. The About test checks the intent each contact row starts, and the ad tests
 * follow the "Ads" log to see when the interstitial tied to leaving About loads, retries and
 * shows.
 */
package br.com.miroro.focussprint

import android.content.Intent
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationAndAboutTest {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(DefaultPreferences()).around(app)

    /**
     * Each bottom title also appears as a top bar title, and only the bottom item is selectable.
     */
    private fun bottomItem(title: String) = app.onNode(hasText(title) and isSelectable())

    /**
     * Opens About through Settings and waits for its version line, which may appear only after the
     * tap returns.
     */
    private fun openAbout() {
        app.tap("Configurações")
        app.tap("Sobre o app")
        app.waitForText("Versão 1.0 (1)")
    }

    @Test
    fun bottomBarMovesBetweenScreensAndSelectsTheCurrentOne() {
        app.passSplash()
        app.tap("Estatísticas")
        bottomItem("Estatísticas").assertIsSelected()
        bottomItem("Timer").assertIsNotSelected()
        // Substring match, because the line continues with the count.
        app.onNodeWithText("Sessões concluídas", substring = true).assertExists()
        app.tap("Configurações")
        bottomItem("Configurações").assertIsSelected()
        app.onNodeWithText("Tema").assertExists()
        app.tap("Timer")
        bottomItem("Timer").assertIsSelected()
        app.onNodeWithText("Iniciar").assertExists()
    }

    @Test
    fun aboutShowsTheAppAndOpensEachContactRow() {
        app.passSplash()
        openAbout()
        app.onNodeWithContentDescription("Logo Example Studio").assertExists()
        app.onNodeWithText("Focus Sprint").assertExists()
        app.onNodeWithText("Desenvolvido por Example Studio").assertExists()
        // The banner must have logged a successful load while About is open.
        assertTrue(adsLog().any { it.startsWith("Banner") && it.contains("loaded") })

        val rows = listOf(
            "Acesse nosso site" to "https://developer.example/",
            "contact@developer.example" to "mailto:contact@developer.example",
            "Facebook" to "https://www.facebook.com/example.profile",
            "Instagram" to "https://www.instagram.com/example.profile",
            "Twitter" to "https://twitter.com/exampleprofile",
            "Youtube" to "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID",
            "LinkedIn" to "https://www.linkedin.com/in/example-profile",
            "Play Store" to "https://play.google.com/store/apps/details?id=br.com.miroro.focussprint"
        )
        rows.forEach { (label, address) ->
            app.onNode(hasText(label) and hasClickAction()).performScrollTo().performClick()
            // Each tap must have started an activity, read from Robolectric's record of started
            // intents.
            val started = shadowOf(app.activity).nextStartedActivity
            // The e-mail row must use ACTION_SENDTO and every other row ACTION_VIEW.
            val action = if (address.startsWith("mailto")) Intent.ACTION_SENDTO else Intent.ACTION_VIEW
            // The label is the message, so a failure names its row.
            assertEquals(label, action to address, started.action to started.dataString)
        }
        // On a device with no app to take them, the rows do nothing.
        shadowOf(app.activity.application).checkActivities(true)
        rows.forEach { (label, _) -> app.onNode(hasText(label) and hasClickAction()).performScrollTo().performClick() }
        // Still on About after every tap.
        app.onNodeWithText("Desenvolvido por Example Studio").assertExists()
    }

    @Test
    fun aFailedFirstInterstitialLoadIsTriedAgainOnLeavingAbout() {
        // The first interstitial load fails offline; the network is back before About opens.
        app.passSplashOffline()
        openAbout()
        app.tap("Timer")
        // Leaving About must have loaded one after that failure.
        assertTrue(adsLog().last { it.startsWith("Interstitial") }.endsWith("loaded"))
    }

    @Test
    fun leavingAboutShowsTheInterstitialOnTheSecondVisitAndLoadsTheNext() {
        app.passSplash()
        fun shownCount() = adsLog().count { it.startsWith("Interstitial") && it.contains("shown") }

        openAbout()
        // The first departure counts one navigation and shows nothing.
        app.tap("Timer")
        assertEquals(0, shownCount())

        openAbout()
        app.tap("Timer")
        // The second departure shows the ad. The show can be logged after the tap returns, hence
        // the wait.
        app.waitUntil(5_000) { shownCount() == 1 }
        // The last log line must be the next interstitial loading, and the app must be back on the
        // timer.
        assertTrue(adsLog().last().let { it.startsWith("Interstitial") && it.endsWith("loaded") })
        app.onNodeWithText("Iniciar").assertExists()
    }
}
