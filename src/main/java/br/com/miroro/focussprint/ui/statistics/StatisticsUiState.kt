/*
 * Holds the statistics screen's values, defaulting to zeros and an empty history.
 */
package br.com.miroro.focussprint.ui.statistics

data class StatisticsUiState(
    val completedSessions: Int = 0,
    val focusedMinutes: Int = 0,
    val bestStreak: Int = 0,
    val sessionHistory: List<String> = emptyList()
)
