/*
 * Shows a scrollable settings screen that reads the view model's UI state and sends every user
 * change back to the view model. The screen holds no state of its own. Each new state value
 * recomposes the theme, notification and duration controls. The three duration rows share
 * TimeSettingRow, which only draws the controls. The limits on the durations are applied by the
 * callbacks passed from SettingsScreen. Opening the about screen is left to the caller through
 * onAboutClick.
 */
package br.com.miroro.focussprint.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import br.com.miroro.focussprint.ui.components.AppTopBar
import br.com.miroro.focussprint.ui.components.BannerAd
import br.com.miroro.focussprint.ui.components.ThemeSelector

@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onAboutClick: () -> Unit = {},
) {
    // Delegating with by means each value emitted by uiState triggers recomposition, and lambdas
    // that read state later get the latest collected value.
    val state by viewModel.uiState.collectAsState()

    // Padding comes before verticalScroll, so the 16dp margin stays fixed while the content
    // scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
    ) {
        AppTopBar("Configurações")
        Spacer(modifier = Modifier.height(24.dp))
        // Seleção de tema
        Text("Tema", style = MaterialTheme.typography.titleLarge)
        Spacer(modifier = Modifier.height(8.dp))
        // The selector only reports a choice; the highlighted theme changes once the view model
        // emits state with the new selectedTheme.
        ThemeSelector(
            selectedTheme = state.selectedTheme,
            onThemeSelected = { viewModel.updateTheme(it) },
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Opção de notificações
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Notificações")
                // The switch keeps no local checked value, so it moves only after the view model
                // publishes the updated notificationsEnabled.
                Switch(
                    checked = state.notificationsEnabled,
                    onCheckedChange = { viewModel.updateNotifications(it) },
                )
            }
        }
        // Each duration row reads its value at click time: minus sends value minus 1 only while
        // value is above 1, so 2 becomes 1 and 1 stays 1; plus always sends value plus 1 with no
        // upper limit.
        Spacer(modifier = Modifier.height(24.dp))
        // Configuração de tempo
        TimeSettingRow(
            title = "Focus",
            value = state.focusMinutes,
            onMinus = {
                if (state.focusMinutes > 1) viewModel.updateFocusMinutes(state.focusMinutes - 1)
            },
            onPlus = { viewModel.updateFocusMinutes(state.focusMinutes + 1) },
        )
        TimeSettingRow(
            title = "Short Break",
            value = state.shortBreakMinutes,
            onMinus = {
                if (state.shortBreakMinutes > 1) viewModel.updateShortBreakMinutes(state.shortBreakMinutes - 1)
            },
            onPlus = { viewModel.updateShortBreakMinutes(state.shortBreakMinutes + 1) },
        )
        TimeSettingRow(
            title = "Long Break",
            value = state.longBreakMinutes,
            onMinus = {
                if (state.longBreakMinutes > 1) viewModel.updateLongBreakMinutes(state.longBreakMinutes - 1)
            },
            onPlus = { viewModel.updateLongBreakMinutes(state.longBreakMinutes + 1) },
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Link para tela sobre o app
        Button(onClick = onAboutClick, modifier = Modifier.fillMaxWidth()) {
            Text("Sobre o app")
        }
        Spacer(modifier = Modifier.height(16.dp))
        // This card shows fixed text and has no click action.
        Card(modifier = Modifier.fillMaxWidth()) {
            Text("Informações do app para compartilhamento social (Rich Snippet)")
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The banner is the last child of the scrolling column, so it scrolls with the content
        // rather than staying pinned.
        BannerAd()
    }
}

/**
 * Stateless row that shows a title, the current minutes and minus and plus buttons; it applies no
 * limits itself and only calls the callbacks it is given.
 */
@Composable
private fun TimeSettingRow(
    title: String,
    value: Int,
    onMinus: () -> Unit,
    onPlus: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
    ) {
        // SpaceBetween keeps the title at the start and the button group at the end of the card's
        // width.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title)
            Row {
                Button(onClick = onMinus) { Text("-") }
                // The value is padded with spaces, so 25 renders as "  25 min  " between the two
                // buttons.
                Text("  $value min  ", modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp))
                Button(onClick = onPlus) { Text("+") }
            }
        }
    }
}
