/*
 * Draws the app's bars: AppTopBar puts a title in a Material 3 top bar, and BottomNavigationBar
 * shows the Timer, Statistics and Settings screens. Neither bar keeps state. The caller passes the
 * current screen, which marks the matching item, and moves to whatever screen the callback
 * receives.
 */
package br.com.miroro.focussprint.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import br.com.miroro.focussprint.navigation.Screen

/**
 * The opt-in is required because TopAppBar is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(title: String) {
    TopAppBar(title = { Text(title) })
}

/**
 * One item per bottom-bar screen; a tap hands the screen over and leaves the choice to the caller.
 */
@Composable
fun BottomNavigationBar(currentScreen: Screen, onScreenSelected: (Screen) -> Unit) {
    NavigationBar {
        // Items appear in this list's order. Each is labelled with its screen's title, the same
        // text the top bar shows, which is why tests pick bottom items by selectability.
        listOf(
            Screen.Timer to Icons.Filled.Timer,
            Screen.Statistics to Icons.Filled.BarChart,
            Screen.Settings to Icons.Filled.Settings
        ).forEach { (screen, icon) ->
            NavigationBarItem(
                selected = currentScreen == screen,
                onClick = { onScreenSelected(screen) },
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(screen.title) }
            )
        }
    }
}
