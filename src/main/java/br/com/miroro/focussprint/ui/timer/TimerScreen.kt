/*
 * Draws the timer from TimerViewModel's uiState and hands every button to a view model method, so
 * all timing rules live there. The title names the session type, and TimerProgress gets the
 * remaining share and an mm:ss text. The first row offers pause while running and start otherwise;
 * the second switches the session type, and the footer shows completed cycles.
 */
package br.com.miroro.focussprint.ui.timer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import br.com.miroro.focussprint.domain.model.SessionType
import br.com.miroro.focussprint.navigation.Screen
import br.com.miroro.focussprint.ui.components.AppTopBar
import br.com.miroro.focussprint.ui.components.TimerProgress

@Composable
fun TimerScreen(viewModel: TimerViewModel) {
    val state by viewModel.uiState.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        AppTopBar(Screen.Timer.title)
        Text(
            text = when (state.sessionType) {
                SessionType.FOCUS -> "Focus"
                SessionType.SHORT_BREAK -> "Short Break"
                SessionType.LONG_BREAK -> "Long Break"
            },
            style = MaterialTheme.typography.titleLarge
        )
        // Progress runs from 1 at the start down to 0, e.g. 1498 of 1500 seconds gives about
        // 0.9987. The text for 1498 seconds is "24:58"; minutes are not capped at 59, so 6000
        // seconds reads "100:00".
        TimerProgress(
            progress = state.remainingSeconds.toFloat() / state.totalSeconds,
            timeText = "%02d:%02d".format(state.remainingSeconds / 60, state.remainingSeconds % 60)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only one of start and pause is present at a time, so UI tests find "Iniciar" only
            // while the timer is stopped.
            if (state.isRunning) {
                Button(onClick = viewModel::pauseTimer) { Text("Pausar") }
            } else {
                Button(onClick = viewModel::startTimer) { Text("Iniciar") }
            }
            OutlinedButton(onClick = viewModel::resetTimer) { Text("Reiniciar") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tests expect each of these to load that type's full length, such as 05:00 for Short
            // with the default settings.
            OutlinedButton(onClick = viewModel::switchToFocus) { Text("Focus") }
            OutlinedButton(onClick = viewModel::switchToShortBreak) { Text("Short") }
            OutlinedButton(onClick = viewModel::switchToLongBreak) { Text("Long") }
        }
        Text("Ciclos concluídos: ${state.completedCycles}")
    }
}
