/*
 * Holds the settings screen values, defaulting to 25-minute focus, 5-minute short break, 15-minute
 * long break and theme "SYSTEM".
 */
package br.com.miroro.focussprint.ui.settings

data class SettingsUiState(
    val notificationsEnabled: Boolean = true,
    val selectedTheme: String = "SYSTEM",
    val focusMinutes: Int = 25,
    val shortBreakMinutes: Int = 5,
    val longBreakMinutes: Int = 15
)
