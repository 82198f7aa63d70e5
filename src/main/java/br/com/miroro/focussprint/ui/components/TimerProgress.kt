/*
 * Shows a timer display: a determinate circular ring whose fill follows the given progress, with
 * the time text stacked in its center.
 */
package br.com.miroro.focussprint.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TimerProgress(
    progress: Float,
    timeText: String
) {
    // Box draws its children in order, so the text is drawn over the middle of the 220dp ring.
    Box(contentAlignment = Alignment.Center) {

        // Progress runs from 0.0 (empty) to 1.0 (full ring), so 0.5 draws half the circle.
        CircularProgressIndicator(
            progress = { progress },
            modifier = Modifier.size(220.dp),
            strokeWidth = 10.dp
        )

        Text(
            text = timeText,
            style = MaterialTheme.typography.displayMedium
        )
    }
}
