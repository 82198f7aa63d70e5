/*
 * Keeps the timer durations, the notification switch and session statistics in one Preferences
 * DataStore. Each value is exposed as a Flow that maps the shared data stream and substitutes a
 * default while its key has never been written. Because every Flow reads the same stream,
 * collectors get new values after any save. Each save function runs its own edit transaction on
 * one key. clearStatistics resets only the four statistics keys and leaves the durations and the
 * notification flag as they are.
 */
package br.com.miroro.focussprint.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PreferencesManager(private val context: Context) {
    /**
     * These strings are the names under which values are persisted, so renaming one makes data
     * saved under the old name unreachable.
     */
    companion object {
        private val FOCUS_MINUTES = intPreferencesKey("focus_minutes")
        private val SHORT_BREAK_MINUTES = intPreferencesKey("short_break_minutes")
        private val LONG_BREAK_MINUTES = intPreferencesKey("long_break_minutes")
        private val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        private val COMPLETED_SESSIONS = intPreferencesKey("completed_sessions")
        private val FOCUSED_MINUTES = intPreferencesKey("focused_minutes")
        private val BEST_STREAK = intPreferencesKey("best_streak")
        private val SESSION_HISTORY = stringPreferencesKey("session_history")
    }

    /**
     * The default applies only while the key is absent; a stored 0 is returned as 0 and is not
     * replaced by 25.
     */
    val focusMinutes: Flow<Int> = context.dataStore.data.map { preferences ->
        preferences[FOCUS_MINUTES] ?: 25
    }

    val shortBreakMinutes: Flow<Int> = context.dataStore.data.map { preferences ->
        preferences[SHORT_BREAK_MINUTES] ?: 5
    }

    val longBreakMinutes: Flow<Int> = context.dataStore.data.map { preferences ->
        preferences[LONG_BREAK_MINUTES] ?: 15
    }

    val notificationsEnabled: Flow<Boolean> = context.dataStore.data.map { preferences ->
        preferences[NOTIFICATIONS_ENABLED] ?: true
    }

    val completedSessions: Flow<Int> = context.dataStore.data.map { preferences ->
        preferences[COMPLETED_SESSIONS] ?: 0
    }

    val focusedMinutes: Flow<Int> = context.dataStore.data.map { preferences ->
        preferences[FOCUSED_MINUTES] ?: 0
    }

    val bestStreak: Flow<Int> = context.dataStore.data.map { preferences ->
        preferences[BEST_STREAK] ?: 0
    }

    /**
     * Falls back to an empty string when nothing was saved; the text is returned exactly as
     * stored, with no parsing here.
     */
    val sessionHistory: Flow<String> = context.dataStore.data.map { preferences ->
        preferences[SESSION_HISTORY] ?: ""
    }

    /**
     * Suspends until the edit has been persisted; no range check is applied, so zero or negative
     * minutes are stored as given.
     */
    suspend fun saveFocusMinutes(value: Int) {
        context.dataStore.edit { preferences ->
            preferences[FOCUS_MINUTES] = value
        }
    }

    suspend fun saveShortBreakMinutes(value: Int) {
        context.dataStore.edit { preferences ->
            preferences[SHORT_BREAK_MINUTES] = value
        }
    }

    suspend fun saveLongBreakMinutes(value: Int) {
        context.dataStore.edit { preferences ->
            preferences[LONG_BREAK_MINUTES] = value
        }
    }

    suspend fun saveNotificationsEnabled(value: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[NOTIFICATIONS_ENABLED] = value
        }
    }

    suspend fun saveCompletedSessions(value: Int) {
        context.dataStore.edit { preferences ->
            preferences[COMPLETED_SESSIONS] = value
        }
    }

    suspend fun saveFocusedMinutes(value: Int) {
        context.dataStore.edit { preferences ->
            preferences[FOCUSED_MINUTES] = value
        }
    }

    suspend fun saveBestStreak(value: Int) {
        context.dataStore.edit { preferences ->
            preferences[BEST_STREAK] = value
        }
    }

    suspend fun saveSessionHistory(value: String) {
        context.dataStore.edit { preferences ->
            preferences[SESSION_HISTORY] = value
        }
    }

    /**
     * A single edit writes all four keys together, so collectors never see a partly cleared state.
     * The keys are set to their defaults rather than removed, so afterwards they read the same as
     * if they had never been set.
     */
    suspend fun clearStatistics() {
        context.dataStore.edit { preferences ->
            preferences[COMPLETED_SESSIONS] = 0
            preferences[FOCUSED_MINUTES] = 0
            preferences[BEST_STREAK] = 0
            preferences[SESSION_HISTORY] = ""
        }
    }
}

/**
 * The top-level delegate gives every PreferencesManager the same DataStore for this file name;
 * creating a second DataStore for the same file would conflict.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "focus_sprint_prefs")
