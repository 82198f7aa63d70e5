/*
 * Drives MainActivity through real timer sessions: countdown, pause, reset and type switches, then
 * what a finished focus does. It must load the short break, count a cycle, post a notification
 * unless switched off, record statistics and show an interstitial every second session. Settings
 * and statistics are reset first, and one-minute focuses run out by moving the main looper clock.
 */
package br.com.miroro.focussprint

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimerAndStatisticsTest {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(DefaultPreferences()).around(app)

    private fun notifications() =
        shadowOf(app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Sets focus to 1 minute in Configurações (- stops at 1), then starts it and lets it run out. */
    private fun runOneMinuteFocus() {
        app.tap("Configurações")
        // From the default of 25, twenty-five taps would reach 0, so the check below proves the
        // lower bound.
        app.tap("-", times = 25)
        app.onNodeWithText("1 min", substring = true).assertExists()
        app.tap("Timer")
        app.onNodeWithText("01:00").assertExists()
        app.tap("Iniciar")
        // 61 seconds plus the half second advanceSeconds adds goes past the 60-second session.
        advanceSeconds(61)
        app.waitForIdle()
    }

    /** Opens Estatísticas and waits for the values, saved one after another with the history entry last. */
    private fun showsStatistics(sessions: Int) {
        // Lets the session's saves finish before the screen is read.
        finishSaves()
        app.tap("Estatísticas")
        // With n one-minute sessions, every total equals n: n sessions, n minutes, a streak of n.
        // History entries, saved last, are counted first.
        app.waitUntil(5_000) {
            app.onAllNodesWithText("Focus concluído", substring = true).fetchSemanticsNodes().size == sessions
        }
        listOf("Sessões concluídas", "Minutos focados", "Melhor sequência").forEach { app.waitForText("$it: $sessions") }
    }

    @Test
    fun controlsCountDownPauseResetAndSwitchSession() {
        app.passSplash()
        app.tap("Iniciar")
        advanceSeconds(3)
        app.onNodeWithText("24:57").assertExists()
        app.tap("Pausar")
        advanceSeconds(5)
        app.onNodeWithText("24:57").assertExists()
        app.tap("Reiniciar")
        app.onNodeWithText("25:00").assertExists()
        app.tap("Short")
        app.onNodeWithText("05:00").assertExists()
        app.tap("Long")
        app.onNodeWithText("15:00").assertExists()
        app.tap("Focus")
        app.onNodeWithText("25:00").assertExists()
    }

    @Test
    fun finishedFocusLoadsBreakRecordsNotifiesAndShowsInterstitialEverySecondSession() {
        app.passSplash()
        runOneMinuteFocus()
        app.onNodeWithText("Short Break").assertExists()
        app.onNodeWithText("05:00").assertExists()
        app.onNodeWithText("Ciclos concluídos: 1").assertExists()
        // single() also requires that exactly one notification was posted.
        val posted = notifications().single()
        assertEquals("⏰ Focus Sprint", posted.extras.getString("android.title"))
        assertEquals("Seu ciclo foi concluído!", posted.extras.getString("android.text"))
        // No interstitial after the first session.
        assertTrue(adsLog().none { it.contains("shown") })
        // The next session adds to the counts on screen, so these must have come back from the store.
        showsStatistics(1)
        app.tap("Timer")

        // Switches from the waiting break back to focus.
        app.tap("Focus")
        app.tap("Iniciar")
        advanceSeconds(61)
        app.waitForIdle()
        val log = adsLog()
        val shown = log.indexOfFirst { it.startsWith("Interstitial") && it.contains("shown") }
        // shown > 0 requires ad lines before the show, and a later line must report the next ad
        // loaded.
        assertTrue(shown > 0 && log.drop(shown).any { it.endsWith("loaded") })

        showsStatistics(2)
    }

    @Test
    fun aFailedFirstInterstitialLoadIsTriedAgainAfterASession() {
        // A finished session must retry the failed first load and succeed.
        app.passSplashOffline()
        runOneMinuteFocus()
        assertTrue(adsLog().last { it.startsWith("Interstitial") }.endsWith("loaded"))
    }

    @Test
    fun noNotificationWhileTheSwitchIsOff() {
        app.passSplash()
        app.tap("Configurações")
        // Turns notifications off before the session runs.
        app.onNode(isToggleable()).performClick()
        runOneMinuteFocus()
        app.onNodeWithText("Short Break").assertExists()
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun statisticsSurviveARestartAndClear() {
        app.passSplash()
        runOneMinuteFocus()
        // Recreation passes the splash again, so the statistics must come back from storage.
        app.activityRule.scenario.recreate()
        app.passSplash()
        showsStatistics(1)
        app.tap("Limpar estatísticas")
        // Clearing zeroes all three totals and brings back the empty-history message.
        listOf("Sessões concluídas: 0", "Minutos focados: 0", "Melhor sequência: 0", "Nenhuma sessão concluída ainda")
            .forEach { app.waitForText(it) }
    }
}
