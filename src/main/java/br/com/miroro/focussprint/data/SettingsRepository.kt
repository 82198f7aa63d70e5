/*
 * Passes settings through to PreferencesManager: each flow is the manager's own flow for that key,
 * taken once at construction, and each suspend save forwards its value unchanged.
 */
package br.com.miroro.focussprint.data

import kotlinx.coroutines.flow.Flow

class SettingsRepository(private val preferencesManager: PreferencesManager) {
    val focusMinutes: Flow<Int> = preferencesManager.focusMinutes
    val shortBreakMinutes: Flow<Int> = preferencesManager.shortBreakMinutes
    val longBreakMinutes: Flow<Int> = preferencesManager.longBreakMinutes
    val notificationsEnabled: Flow<Boolean> = preferencesManager.notificationsEnabled

    /**
     * No range check is made here, so a zero or negative minute count reaches PreferencesManager
     * as given.
     */
    suspend fun saveFocusMinutes(value: Int) {
        preferencesManager.saveFocusMinutes(value)
    }

    suspend fun saveShortBreakMinutes(value: Int) {
        preferencesManager.saveShortBreakMinutes(value)
    }

    suspend fun saveLongBreakMinutes(value: Int) {
        preferencesManager.saveLongBreakMinutes(value)
    }

    suspend fun saveNotificationsEnabled(value: Boolean) {
        preferencesManager.saveNotificationsEnabled(value)
    }
}
