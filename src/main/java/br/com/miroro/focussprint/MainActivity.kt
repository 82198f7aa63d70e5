/*
 * Sets up the app's single activity: it creates the notification channel, asks for notification
 * permission on Android 13 and later, then builds the Compose UI. A splash screen comes first.
 * When it finishes, the ads SDK starts and an interstitial begins loading, and only then are the
 * timer and statistics view models wired up. Settings state drives the theme and the timer
 * durations. Each completed session records statistics, may post a notification and may show an
 * interstitial. Every screen change goes through one handler, which also decides whether to show
 * an interstitial on leaving About.
 */
package br.com.miroro.focussprint

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import br.com.miroro.focussprint.ads.AboutInterstitialFrequency
import br.com.miroro.focussprint.ads.InterstitialManager
import br.com.miroro.focussprint.data.PreferencesManager
import br.com.miroro.focussprint.data.SettingsRepository
import br.com.miroro.focussprint.data.StatisticsRepository
import br.com.miroro.focussprint.navigation.AppNavigation
import br.com.miroro.focussprint.navigation.Screen
import br.com.miroro.focussprint.notifications.NotificationHelper
import br.com.miroro.focussprint.ui.components.BottomNavigationBar
import br.com.miroro.focussprint.ui.settings.SettingsViewModel
import br.com.miroro.focussprint.ui.splash.SplashScreen
import br.com.miroro.focussprint.ui.statistics.StatisticsViewModel
import br.com.miroro.focussprint.ui.theme.FocussprintTheme
import br.com.miroro.focussprint.ui.timer.TimerViewModel
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // --- Notificações ---
        val notificationHelper = NotificationHelper(this)
        // The channel is created before any notification can be posted, since on API 26 and later
        // a notification needs an existing channel.
        notificationHelper.createChannel()

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 100
                )
            }
        }

        setContent {
            // --- Gerenciadores e repositórios ---
            val preferencesManager = remember { PreferencesManager(applicationContext) }
            // remember keeps these objects across recompositions but not across activity
            // recreation, so a rotation builds new ones.
            val interstitialManager = remember { InterstitialManager() }
            val aboutInterstitialFrequency = remember { AboutInterstitialFrequency(applicationContext) }
            val scope = rememberCoroutineScope()

            val settingsRepository = remember { SettingsRepository(preferencesManager) }
            val statisticsRepository = remember { StatisticsRepository(preferencesManager) }
            val settingsViewModel = remember { SettingsViewModel(settingsRepository) }
            // collectAsState recomposes this block on every emission, which updates the theme and
            // the effect below.
            val settingsState by settingsViewModel.uiState.collectAsState()

            FocussprintTheme(settingsState.selectedTheme) {

                // --- Splash Screen ---
                var showSplash by remember { mutableStateOf(true) }

                if (showSplash) {
                    SplashScreen(
                        onFinished = {
                            // Inicializa o AdMob e carrega o primeiro interstitial
                            MobileAds.initialize(this)
                            interstitialManager.load(this)

                            showSplash = false
                        }
                    )
                    // Returning early keeps everything below out of composition until the splash
                    // ends. When showSplash turns false, recomposition reaches the view models and
                    // navigation for the first time.
                    return@FocussprintTheme
                }

                var currentScreen by remember { mutableStateOf<Screen>(Screen.Timer) }
                val statisticsViewModel = remember { StatisticsViewModel(statisticsRepository) }
                // Unlike the remembered objects, viewModel() returns an instance that survives
                // configuration changes. A timer callback can therefore outlive the activity that
                // set it.
                val timerViewModel: TimerViewModel = viewModel()

                // The effect runs once on first composition and runs again whenever any of the
                // three durations changes, pushing the current values into the timer.
                LaunchedEffect(
                    settingsState.focusMinutes,
                    settingsState.shortBreakMinutes,
                    settingsState.longBreakMinutes
                ) {
                    timerViewModel.updateSettings(
                        settingsState.focusMinutes,
                        settingsState.shortBreakMinutes,
                        settingsState.longBreakMinutes
                    )
                }

                // The callback is reassigned on each recomposition, so it reads the latest
                // settingsState. For example, totalSessions 4 with a loaded ad shows it and starts
                // the next load. At 3, it only reloads if nothing is loaded.
                timerViewModel.onSessionCompleted = sessionCompleted@{ totalSessions ->
                    statisticsViewModel.addCompletedSession(settingsState.focusMinutes)

                    if (settingsState.notificationsEnabled) notificationHelper.showNotification(
                        title = "⏰ Focus Sprint",
                        message = "Seu ciclo foi concluído!"
                    )

                    // A callback left from a destroyed activity, as after a rotation, shows and
                    // loads no ad over it.
                    if (isDestroyed) return@sessionCompleted

                    // Mostra interstitial a cada 2 sessões
                    if (totalSessions % 2 == 0 && interstitialManager.isLoaded()) {
                        // A new load starts right after showing, so the next trigger can find an
                        // ad ready.
                        interstitialManager.show(this)
                        interstitialManager.load(this)
                    } else if (!interstitialManager.isLoaded()) {
                        // A failed load is tried again here, so a later trigger can still find one.
                        interstitialManager.load(this)
                    }
                }

                // The bottom bar and AppNavigation both navigate through this handler.
                val onNavigate: (Screen) -> Unit = { newScreen ->
                    // Mostra interstitial ao sair da tela Sobre
                    if (currentScreen is Screen.About && newScreen !is Screen.About) {
                        if (interstitialManager.isLoaded()) {
                            // shouldShowInterstitial is called inside a coroutine, so the check
                            // finishes after currentScreen has already changed. Inside launch,
                            // this is the coroutine scope, which is why the activity is named with
                            // this@MainActivity.
                            scope.launch {
                                if (aboutInterstitialFrequency.shouldShowInterstitial()) {
                                    interstitialManager.show(this@MainActivity)
                                    interstitialManager.load(this@MainActivity)
                                }
                            }
                        } else {
                            interstitialManager.load(this)
                        }
                    }
                    currentScreen = newScreen
                }

                // innerPadding from Scaffold keeps the content clear of the bottom bar.
                Scaffold(
                    bottomBar = {
                        BottomNavigationBar(
                            currentScreen = currentScreen,
                            onScreenSelected = onNavigate
                        )
                    }
                ) { innerPadding ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The same onNavigate is passed here as to the bottom bar, so navigation
                        // from inside a screen follows the same interstitial rule.
                        AppNavigation(
                            currentScreen = currentScreen,
                            timerViewModel = timerViewModel,
                            statisticsViewModel = statisticsViewModel,
                            settingsViewModel = settingsViewModel,
                            onNavigate = onNavigate
                        )
                    }
                }
            }
        }
    }
}
