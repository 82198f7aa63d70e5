/*
 * Lists the entries of appThemes as filter chips, in the map's insertion order, and marks the chip
 * whose key equals selectedTheme. A tap reports the key, such as "DARK", not the label, so the
 * caller stores the value that FocussprintTheme reads.
 */
package br.com.miroro.focussprint.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import br.com.miroro.focussprint.ui.theme.appThemes

@Composable
fun ThemeSelector(selectedTheme: String, onThemeSelected: (String) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // If selectedTheme matches no key, no chip is marked.
        appThemes.forEach { (theme, label) ->
            FilterChip(
                selected = theme == selectedTheme,
                onClick = { onThemeSelected(theme) },
                label = { Text(label) }
            )
        }
    }
}
