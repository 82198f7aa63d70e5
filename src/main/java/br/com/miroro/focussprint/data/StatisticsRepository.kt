/*
 * Passes session statistics through to PreferencesManager: the flows read the stored counters and
 * history, and each suspend save forwards its value unchanged. The save methods take a whole new
 * value, not an amount to add.
 */
package br.com.miroro.focussprint.data

import kotlinx.coroutines.flow.Flow

class StatisticsRepository(private val preferencesManager: PreferencesManager) {
    val completedSessions: Flow<Int> = preferencesManager.completedSessions
    val focusedMinutes: Flow<Int> = preferencesManager.focusedMinutes
    val bestStreak: Flow<Int> = preferencesManager.bestStreak
    /**
     * The whole history is one String, and its format is set by whoever builds it, not here.
     */
    val sessionHistory: Flow<String> = preferencesManager.sessionHistory

    suspend fun saveCompletedSessions(value: Int) {
        preferencesManager.saveCompletedSessions(value)
    }

    suspend fun saveFocusedMinutes(value: Int) {
        preferencesManager.saveFocusedMinutes(value)
    }

    suspend fun saveBestStreak(value: Int) {
        preferencesManager.saveBestStreak(value)
    }

    suspend fun saveSessionHistory(value: String) {
        preferencesManager.saveSessionHistory(value)
    }

    /**
     * Which stored values are reset is decided entirely by PreferencesManager.
     */
    suspend fun clearStatistics() {
        preferencesManager.clearStatistics()
    }
}
