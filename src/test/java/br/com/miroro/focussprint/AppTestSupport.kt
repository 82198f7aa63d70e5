package br.com.miroro.focussprint

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import br.com.miroro.focussprint.data.PreferencesManager
import br.com.miroro.focussprint.data.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The app's DataStore outlives a test in the same JVM: this puts settings and statistics back first,
 * and afterwards lets the saves still under way finish, as the next test starts with an empty main looper.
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

    override fun after() = finishSaves()
}

/**
 * DataStore runs an edit's transform on its caller's dispatcher, here mostly the main looper: this queues
 * an empty edit behind the saves under way and runs the main looper until it is through, again until a
 * round in which the main looper had nothing to do.
 */
fun finishSaves() {
    val looper = shadowOf(Looper.getMainLooper())
    do {
        val lastEdit = thread { runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit { } } }
        var busy = false
        while (lastEdit.isAlive) {
            if (!looper.isIdle) busy = true
            looper.idle()
            Thread.sleep(5)
        }
    } while (busy)
}

/** Waits for a text that comes from DataStore or a coroutine. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, millis: Long = 5_000) =
    waitUntil(millis) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun AndroidComposeTestRule<*, *>.passSplash() = waitForText("Iniciar", 10_000)

/** Passes the splash offline, so that the first interstitial load fails, then brings the network back. */
fun AndroidComposeTestRule<*, *>.passSplashOffline() {
    val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = manager.activeNetworkInfo
    val connectivity = shadowOf(manager)
    connectivity.setActiveNetworkInfo(null)
    passSplash()
    check(adsLog().last { it.startsWith("Interstitial") }.contains("failed to load"))
    connectivity.setActiveNetworkInfo(network)
}

/** Taps the clickable node at this index (the first by default) among those that show exactly this text. */
fun AndroidComposeTestRule<*, *>.tap(text: String, times: Int = 1, index: Int = 0) = repeat(times) {
    onAllNodes(hasText(text) and hasClickAction())[index].performClick()
    waitForIdle()
}

/** Moves the main looper's clock, which the timer's delays run on, half a second past the given time. */
fun advanceSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500))

fun adsLog(): List<String> = ShadowLog.getLogsForTag("Ads").map { it.msg }
