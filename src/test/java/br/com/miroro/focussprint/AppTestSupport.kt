package br.com.miroro.focussprint

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import br.com.miroro.focussprint.data.PreferencesManager
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The app's DataStore outlives a test in the same JVM: this puts settings and statistics back first,
 * and afterwards lets the saves still under way finish (DataStore runs an edit on its caller's
 * dispatcher, here the main looper, which the next test starts empty) until it has been quiet a while.
 */
class DefaultPreferences : ExternalResource() {
    override fun before() = runBlocking {
        PreferencesManager(ApplicationProvider.getApplicationContext()).run {
            saveFocusMinutes(25)
            saveShortBreakMinutes(5)
            saveLongBreakMinutes(15)
            saveNotificationsEnabled(true)
            clearStatistics()
        }
    }

    override fun after() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        while (quiet < 20) {
            Thread.sleep(5)
            quiet = if (looper.isIdle) quiet + 1 else 0
            looper.idle()
        }
    }
}

/** Waits for a text that comes from DataStore or a coroutine. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, millis: Long = 5_000) =
    waitUntil(millis) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun AndroidComposeTestRule<*, *>.passSplash() = waitForText("Iniciar", 10_000)

/** Taps the clickable node at this index (the first by default) among those that show exactly this text. */
fun AndroidComposeTestRule<*, *>.tap(text: String, times: Int = 1, index: Int = 0) = repeat(times) {
    onAllNodes(hasText(text) and hasClickAction())[index].performClick()
    waitForIdle()
}

/** Moves the main looper's clock, which the timer's delays run on, half a second past the given time. */
fun advanceSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500))

fun adsLog(): List<String> = ShadowLog.getLogsForTag("Ads").map { it.msg }
