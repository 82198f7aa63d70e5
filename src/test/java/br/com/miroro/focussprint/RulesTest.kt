/*
 * Tests rules with no screen: TimerViewModel's session order and length changes,
 * PreferencesManager's save, reload and clear, and StatisticsViewModel's best streak. The timer's
 * delays run on the main looper, which advanceSeconds moves, and DefaultPreferences resets the
 * shared DataStore before each test.
 */
package br.com.miroro.focussprint

import androidx.test.core.app.ApplicationProvider
import br.com.miroro.focussprint.data.PreferencesManager
import br.com.miroro.focussprint.data.StatisticsRepository
import br.com.miroro.focussprint.domain.model.SessionType
import br.com.miroro.focussprint.ui.statistics.StatisticsViewModel
import br.com.miroro.focussprint.ui.timer.TimerViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @get:Rule
    val defaults = DefaultPreferences()

    private val preferences = PreferencesManager(ApplicationProvider.getApplicationContext())

    @Test
    fun everyFourthFocusIsFollowedByALongBreakAndEveryBreakByFocus() {
        val timer = TimerViewModel()
        // Focus 1 minute, short break 2, long break 3.
        timer.updateSettings(1, 2, 3)
        val breaks = (1..4).map {
            // Each round starts a focus, lets its 60 seconds pass, reads the break that follows,
            // then starts that break and runs it to its end.
            timer.startTimer()
            advanceSeconds(60)
            val next = timer.uiState.value.sessionType
            timer.startTimer()
            // Long break 180 seconds, short 120. advanceSeconds adds half a second, so each
            // session is past its end.
            advanceSeconds(if (next == SessionType.LONG_BREAK) 180 else 120)
            assertEquals(SessionType.FOCUS, timer.uiState.value.sessionType)
            assertEquals(60, timer.uiState.value.remainingSeconds)
            next
        }
        // Rounds 1 to 3 end in short breaks and round 4 in the long one.
        assertEquals(listOf(SessionType.SHORT_BREAK, SessionType.SHORT_BREAK, SessionType.SHORT_BREAK, SessionType.LONG_BREAK), breaks)
        assertEquals(4, timer.uiState.value.completedCycles)
    }

    @Test
    fun newLengthsWaitForTheNextSessionWhileRunningAndApplyAtOnceWhenStopped() {
        val timer = TimerViewModel()
        timer.startTimer()
        // Two seconds into the default 25-minute focus, so 1500 - 2 = 1498 remain.
        advanceSeconds(2)
        timer.updateSettings(10, 5, 15)
        // The running session keeps its count and its 1500-second total.
        assertEquals(1498, timer.uiState.value.remainingSeconds)
        assertEquals(1500, timer.uiState.value.totalSeconds)
        // Paused counts as stopped, so the same call now resets both to 10 × 60 = 600.
        timer.pauseTimer()
        timer.updateSettings(10, 5, 15)
        assertEquals(600, timer.uiState.value.remainingSeconds)
        assertEquals(600, timer.uiState.value.totalSeconds)
    }

    @Test
    fun savedValuesAreReadBackAndClearingLeavesTheSettingsAlone() = runBlocking {
        preferences.saveFocusMinutes(40)
        preferences.saveNotificationsEnabled(false)
        preferences.saveCompletedSessions(3)
        preferences.saveSessionHistory("a\nb")
        // A second manager reads the same DataStore, so the values come back from storage and not
        // from the first object.
        val again = PreferencesManager(ApplicationProvider.getApplicationContext())
        assertEquals(40, again.focusMinutes.first())
        assertEquals(3, again.completedSessions.first())

        // Clearing through either manager resets counts and history but leaves the focus length
        // and notification switch as saved.
        again.clearStatistics()
        assertEquals(0, preferences.completedSessions.first())
        assertEquals("", preferences.sessionHistory.first())
        assertEquals(40, preferences.focusMinutes.first())
        assertEquals(false, preferences.notificationsEnabled.first())
    }

    @Test
    fun bestStreakOnlyGrowsPastTheSessionCount() = runBlocking {
        preferences.saveBestStreak(5)
        val statistics = StatisticsViewModel(StatisticsRepository(preferences))
        // The view model loads from DataStore asynchronously. Each idle of the main looper lets
        // the load progress until the saved 5 arrives.
        while (statistics.uiState.value.bestStreak != 5) advanceSeconds(0)
        // After the reset, the session count goes from 0 to 1, still below the best streak of 5,
        // so the streak stays 5.
        statistics.addCompletedSession(25)
        // Waits for the saves that addCompletedSession started before reading them back.
        finishSaves()
        assertEquals(5, preferences.bestStreak.first())
        assertEquals(25, preferences.focusedMinutes.first())
        // One finished session adds exactly one history line and its 25 minutes.
        assertEquals(1, preferences.sessionHistory.first().lines().size)
    }
}
