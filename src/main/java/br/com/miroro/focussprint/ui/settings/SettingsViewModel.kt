/*
 * Keeps the settings screen's state in a StateFlow that the UI observes. If a repository is given,
 * init reads each stored value once and passes it to loadSettings. The update methods change the
 * state first and then save the value through the repository. Without a repository, all changes
 * stay in memory only.
 */
package br.com.miroro.focussprint.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.miroro.focussprint.data.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val repository: SettingsRepository? = null
): ViewModel() {

    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        if (repository != null) {
            loadFromRepository()
        }
    }

    private fun loadFromRepository() {
        viewModelScope.launch {
            // first() takes only the current stored value, so later repository changes are not
            // observed. The four reads run one after another, and 25, 5, 15 and true are used when
            // a read yields null.
            val focusMinutes = repository?.focusMinutes?.first() ?: 25
            val shortBreakMinutes = repository?.shortBreakMinutes?.first() ?: 5
            val longBreakMinutes = repository?.longBreakMinutes?.first() ?: 15
            val notificationsEnabled = repository?.notificationsEnabled?.first() ?: true

            loadSettings(
                focusMinutes = focusMinutes,
                shortBreakMinutes = shortBreakMinutes,
                longBreakMinutes = longBreakMinutes,
                notificationsEnabled = notificationsEnabled
            )
        }
    }

    fun updateTheme(theme: String) {
        // The theme is set at once and is never saved to the repository.
        _uiState.value = _uiState.value.copy(selectedTheme = theme)
    }

    fun updateNotifications(enabled: Boolean) {
        viewModelScope.launch {
            // The state changes before the suspending save, so the UI updates even while the write
            // is still pending.
            _uiState.value = _uiState.value.copy(notificationsEnabled = enabled)
            repository?.saveNotificationsEnabled(enabled)
        }
    }

    fun updateFocusMinutes(minutes: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(focusMinutes = minutes)
            repository?.saveFocusMinutes(minutes)
        }
    }

    fun updateShortBreakMinutes(minutes: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(shortBreakMinutes = minutes)
            repository?.saveShortBreakMinutes(minutes)
        }
    }

    fun updateLongBreakMinutes(minutes: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(longBreakMinutes = minutes)
            repository?.saveLongBreakMinutes(minutes)
        }
    }

    fun loadSettings(
        focusMinutes: Int,
        shortBreakMinutes: Int,
        longBreakMinutes: Int,
        notificationsEnabled: Boolean
    ) {
        // All four fields are replaced, so this also overwrites any of them that an earlier update
        // call changed. selectedTheme keeps its value.
        _uiState.value = _uiState.value.copy(
            notificationsEnabled = notificationsEnabled,
            focusMinutes = focusMinutes,
            shortBreakMinutes = shortBreakMinutes,
            longBreakMinutes = longBreakMinutes
        )
    }
}
