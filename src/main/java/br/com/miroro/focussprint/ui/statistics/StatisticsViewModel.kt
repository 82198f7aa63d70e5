/*
 * Mirrors four repository flows into one UI state and saves new totals when a session ends. Each
 * flow has its own collector, started from init, which copies only its own field into the current
 * state. Writes go only to the repository, so the state changes only when the repository's flows
 * emit.
 */
package br.com.miroro.focussprint.ui.statistics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.miroro.focussprint.data.StatisticsRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StatisticsViewModel(
    private val repository: StatisticsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(StatisticsUiState())
    val uiState: StateFlow<StatisticsUiState> = _uiState.asStateFlow()

    init {
        loadStatistics()
    }


    private fun loadStatistics() {
        // Cada valor é coletado de forma independente e atualiza só o seu campo.
        viewModelScope.launch {
            repository.completedSessions.collect { value ->
                _uiState.value = _uiState.value.copy(completedSessions = value)
            }
        }
        viewModelScope.launch {
            repository.focusedMinutes.collect { value ->
                _uiState.value = _uiState.value.copy(focusedMinutes = value)
            }
        }
        viewModelScope.launch {
            repository.bestStreak.collect { value ->
                _uiState.value = _uiState.value.copy(bestStreak = value)
            }
        }
        viewModelScope.launch {
            repository.sessionHistory.collect { history ->
                _uiState.value = _uiState.value.copy(sessionHistory = if (history.isBlank()) emptyList() else history.split("\n"))
            }
        }
    }

    fun addCompletedSession(focusMinutes: Int) {
        viewModelScope.launch {
            // Totals come from this snapshot. For example, 4 sessions and 100 minutes plus a
            // 25-minute focus saves 5 sessions and 125 minutes.
            val currentState = _uiState.value
            repository.saveCompletedSessions(currentState.completedSessions + 1)
            repository.saveFocusedMinutes(currentState.focusedMinutes + focusMinutes)
            // With a best of 3 and 5 completed, this saves max(3, 6) = 6. Nothing here lowers it,
            // so it keeps pace with the total.
            repository.saveBestStreak(max(currentState.bestStreak, currentState.completedSessions + 1))
            addHistoryEntry()
        }
    }

    private suspend fun addHistoryEntry() {
        val entry = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            .format(Date()) + " - Focus concluído"
        val updatedList = _uiState.value.sessionHistory.toMutableList().apply {
            // Inserting at index 0 keeps the newest entry first. For example, history A, B becomes
            // E, A, B.
            add(0, entry)
        }
        // Salva o histórico como string, um item por linha
        repository.saveSessionHistory(updatedList.joinToString("\n"))
    }

    fun clearStatistics() {
        viewModelScope.launch {
            // The state is not reset here. It changes only if the repository's flows emit new
            // values.
            repository.clearStatistics()
        }
    }
}
