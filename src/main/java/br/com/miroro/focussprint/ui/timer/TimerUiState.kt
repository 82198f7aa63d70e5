/*
 * Holds one immutable snapshot of the timer: seconds left out of the session total, session type,
 * run flag, counters and minute settings.
 */
package br.com.miroro.focussprint.ui.timer

import br.com.miroro.focussprint.domain.model.SessionType

data class TimerUiState(
    val remainingSeconds: Int = 1500,
    val totalSeconds: Int = 1500,
    val sessionType: SessionType = SessionType.FOCUS,
    val isRunning: Boolean = false,
    val completedCycles: Int = 0,
    val completedFocusSessions: Int = 0,
    val shortBreakMinutes: Int = 5,
    val longBreakMinutes: Int = 15,
    val focusMinutes: Int = 25
)
