/*
 * Draws the composable for the current Screen value and hands each screen its view model. The
 * caller owns the navigation state: it supplies currentScreen and receives requests through
 * onNavigate. Of the screens drawn here, only Settings is given a way to navigate, and only to
 * About.
 */
package br.com.miroro.focussprint.navigation

import androidx.compose.runtime.Composable
import br.com.miroro.focussprint.ui.about.AboutScreen
import br.com.miroro.focussprint.ui.settings.SettingsScreen
import br.com.miroro.focussprint.ui.settings.SettingsViewModel
import br.com.miroro.focussprint.ui.statistics.StatisticsScreen
import br.com.miroro.focussprint.ui.statistics.StatisticsViewModel
import br.com.miroro.focussprint.ui.timer.TimerScreen
import br.com.miroro.focussprint.ui.timer.TimerViewModel

@Composable
fun AppNavigation(
    currentScreen: Screen,
    timerViewModel: TimerViewModel,
    statisticsViewModel: StatisticsViewModel,
    settingsViewModel: SettingsViewModel,
    onNavigate: (Screen) -> Unit
) {
    // The when covers every object of the sealed Screen class, so adding a Screen object requires
    // a new branch here.
    when (currentScreen) {
        // Nothing is drawn for Splash here.
        Screen.Splash -> Unit

        Screen.Timer -> {
            TimerScreen(viewModel = timerViewModel)
        }

        Screen.Statistics -> {
            StatisticsScreen(viewModel = statisticsViewModel)
        }

        Screen.Settings -> {
            SettingsScreen(
                viewModel = settingsViewModel,
                onAboutClick = { onNavigate(Screen.About) }
            )
        }

        Screen.About -> {
            AboutScreen()
        }
    }
}
