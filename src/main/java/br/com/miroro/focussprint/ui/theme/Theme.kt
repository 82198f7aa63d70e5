package br.com.miroro.focussprint.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The themes the app knows, by the value kept in SettingsUiState.selectedTheme, with their labels.
 * "SYSTEM" follows the system's dark mode.
 */
val appThemes = linkedMapOf("SYSTEM" to "Sistema", "LIGHT" to "Claro", "DARK" to "Escuro")

@Composable
fun FocussprintTheme(theme: String, content: @Composable () -> Unit) {
    val dark = when (theme) {
        "LIGHT" -> false
        "DARK" -> true
        else -> isSystemInDarkTheme()
    }
    MaterialTheme(
        colorScheme = if (dark) darkColorScheme() else lightColorScheme(),
        content = content
    )
}
