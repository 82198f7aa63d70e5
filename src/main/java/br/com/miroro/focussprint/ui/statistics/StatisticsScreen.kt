/*
 * Renders the statistics screen from StatisticsViewModel's uiState: a card with the three totals,
 * then the history one line per entry, then a button that clears all of it. Because the state is
 * collected as Compose state, a clear or a new session redraws the screen once the view model
 * publishes the new values.
 */
package br.com.miroro.focussprint.ui.statistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import br.com.miroro.focussprint.navigation.Screen
import br.com.miroro.focussprint.ui.components.AppTopBar

@Composable
fun StatisticsScreen(viewModel: StatisticsViewModel) {
    // Subscribes for as long as the screen is composed; the delegate reads the latest value on
    // each recomposition.
    val state by viewModel.uiState.collectAsState()

    // Scrolling keeps the clear button reachable as the history grows by one line per finished
    // session.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        AppTopBar(Screen.Statistics.title)
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text("Sessões concluídas: ${state.completedSessions}")
                Text("Minutos focados: ${state.focusedMinutes}")
                Text("Melhor sequência: ${state.bestStreak}")
            }
        }
        Text("Histórico", style = MaterialTheme.typography.titleLarge)
        // The placeholder appears only for an empty list; after a clear, it is one of the texts
        // the tests wait for.
        if (state.sessionHistory.isEmpty()) {
            Text("Nenhuma sessão concluída ainda")
        }
        state.sessionHistory.forEach { entry -> Text(entry) }
        // Calls clearStatistics directly, with no confirmation step.
        Button(onClick = viewModel::clearStatistics, modifier = Modifier.fillMaxWidth()) {
            Text("Limpar estatísticas")
        }
    }
}
