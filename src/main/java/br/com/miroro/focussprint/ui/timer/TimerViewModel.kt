/*
 * Runs a countdown that alternates focus and break sessions, publishing every change as a fresh
 * TimerUiState copy through uiState. startTimer launches a coroutine that ticks once a second.
 * Pause, reset and the switch methods cancel that job and clear isRunning. At zero,
 * finishCurrentSession loads the next session from the stored minute settings and reports finished
 * focus sessions through onSessionCompleted.
 */
package br.com.miroro.focussprint.ui.timer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.miroro.focussprint.domain.model.SessionType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TimerViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(TimerUiState())
    val uiState: StateFlow<TimerUiState> = _uiState.asStateFlow()

    private var timerJob: Job? = null
    /**
     * Receives the new completedCycles count after each finished focus session; finished breaks
     * never call it.
     */
    var onSessionCompleted: ((Int) -> Unit)? = null

    fun updateSettings(focusMinutes: Int, shortBreakMinutes: Int, longBreakMinutes: Int) {
        val current = _uiState.value
        // While running, only the stored minutes change, so the current countdown is not cut
        // short; the new lengths apply from the next session loaded.
        if (current.isRunning) {
            _uiState.value = current.copy(
                focusMinutes = focusMinutes,
                shortBreakMinutes = shortBreakMinutes,
                longBreakMinutes = longBreakMinutes
            )
            return
        }

        // When idle, the current session restarts at its new length, e.g. FOCUS with 30 minutes
        // gives 1800 remaining and total.
        val newDuration = when (current.sessionType) {
            SessionType.FOCUS -> focusMinutes * 60
            SessionType.SHORT_BREAK -> shortBreakMinutes * 60
            SessionType.LONG_BREAK -> longBreakMinutes * 60
        }
        _uiState.value = current.copy(
            focusMinutes = focusMinutes,
            shortBreakMinutes = shortBreakMinutes,
            longBreakMinutes = longBreakMinutes,
            remainingSeconds = newDuration,
            totalSeconds = newDuration
        )
    }

    fun startTimer() {
        if (_uiState.value.isRunning) return
        _uiState.value = _uiState.value.copy(isRunning = true)

        timerJob = viewModelScope.launch {
            // The loop is checked again after each tick and ends at zero or once isRunning is
            // false.
            while (_uiState.value.isRunning && _uiState.value.remainingSeconds > 0) {
                delay(1000)
                _uiState.value = _uiState.value.copy(
                    remainingSeconds = _uiState.value.remainingSeconds - 1
                )
            }
            // Only a countdown that reached zero ends the session; leaving the loop with time left
            // changes nothing.
            if (_uiState.value.remainingSeconds == 0) {
                finishCurrentSession()
            }
        }
    }

    private fun finishCurrentSession() {
        val current = _uiState.value
        when (current.sessionType) {
            SessionType.FOCUS -> {
                // The count includes the session just finished, e.g. 3 earlier sessions give 4, 4
                // % 4 == 0, so a long break follows.
                val focusSessions = current.completedFocusSessions + 1
                // Every fourth completed focus session is followed by a long break
                val nextType = if (focusSessions % 4 == 0) SessionType.LONG_BREAK else SessionType.SHORT_BREAK
                // The next break is loaded idle, not started; startTimer must be called again.
                _uiState.value = current.copy(
                    isRunning = false,
                    sessionType = nextType,
                    remainingSeconds = if (nextType == SessionType.LONG_BREAK) current.longBreakMinutes * 60 else current.shortBreakMinutes * 60,
                    totalSeconds = if (nextType == SessionType.LONG_BREAK) current.longBreakMinutes * 60 else current.shortBreakMinutes * 60,
                    completedCycles = current.completedCycles + 1,
                    completedFocusSessions = focusSessions
                )
                onSessionCompleted?.invoke(current.completedCycles + 1)
            }
            // Either break returns to an idle focus session at the configured focus length, and
            // the counters stay as they were.
            SessionType.SHORT_BREAK, SessionType.LONG_BREAK -> {
                _uiState.value = current.copy(
                    isRunning = false,
                    sessionType = SessionType.FOCUS,
                    remainingSeconds = current.focusMinutes * 60,
                    totalSeconds = current.focusMinutes * 60
                )
            }
        }
    }

    fun pauseTimer() {
        timerJob?.cancel()
        // Remaining time is kept, so startTimer resumes from where it stopped.
        _uiState.value = _uiState.value.copy(isRunning = false)
    }

    fun resetTimer() {
        timerJob?.cancel()
        // Restores the current session's full length without changing its type or counters.
        _uiState.value = _uiState.value.copy(
            remainingSeconds = _uiState.value.totalSeconds,
            isRunning = false
        )
    }

    /**
     * Each switch method stops the job and loads an idle session of the chosen type at its full
     * configured length, leaving the counters unchanged.
     */
    fun switchToFocus() {
        timerJob?.cancel()
        _uiState.value = _uiState.value.copy(
            sessionType = SessionType.FOCUS,
            remainingSeconds = _uiState.value.focusMinutes * 60,
            totalSeconds = _uiState.value.focusMinutes * 60,
            isRunning = false
        )
    }

    fun switchToShortBreak() {
        timerJob?.cancel()
        _uiState.value = _uiState.value.copy(
            sessionType = SessionType.SHORT_BREAK,
            remainingSeconds = _uiState.value.shortBreakMinutes * 60,
            totalSeconds = _uiState.value.shortBreakMinutes * 60,
            isRunning = false
        )
    }

    fun switchToLongBreak() {
        timerJob?.cancel()
        _uiState.value = _uiState.value.copy(
            sessionType = SessionType.LONG_BREAK,
            remainingSeconds = _uiState.value.longBreakMinutes * 60,
            totalSeconds = _uiState.value.longBreakMinutes * 60,
            isRunning = false
        )
    }
}
