/*
 * Shows a logo, the app name and a slogan that fade in while two conditions are awaited: the
 * tracking-consent request and a minimum display time of 1.5 seconds. Each condition sets its own
 * remembered flag from a LaunchedEffect that starts on first composition. A third effect, keyed on
 * both flags, reruns whenever either flag changes and calls onFinished once both are true.
 * Whichever condition finishes last therefore decides when the splash ends.
 */
package br.com.miroro.focussprint.ui.splash

import android.app.Activity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import br.com.miroro.focussprint.R
import br.com.miroro.focussprint.ads.ConsentManager
import kotlinx.coroutines.delay

/**
 * Tela de Splash que controla o tempo de exibição e o carregamento inicial.
 *
 * - Exibe logo + nome do aplicativo + slogan.
 * - Aguarda o consentimento de rastreamento via [ConsentManager].
 * - Respeita um tempo mínimo de exibição de 1.5s antes de chamar [onFinished].
 */
@Composable
fun SplashScreen(onFinished: () -> Unit) {
    val context = LocalContext.current
    var isConsentDone by remember { mutableStateOf(false) }
    var isTimeElapsed by remember { mutableStateOf(false) }

    // Opacidade do conteúdo do splash
    var isShown by remember { mutableStateOf(false) }
    // Starts at 0 because isShown is false on first composition, then animates to 1 over 600 ms,
    // which finishes inside the 1500 ms minimum.
    val alphaAnim by animateFloatAsState(
        targetValue = if (isShown) 1f else 0f,
        animationSpec = tween(durationMillis = 600, easing = LinearEasing),
        label = "splash_alpha"
    )

    // Solicita consentimento de rastreamento
    LaunchedEffect(Unit) {
        // If the context is not an Activity, the consent request is skipped and consent counts as
        // done, so the timer alone ends the splash.
        val activity = context as? Activity
        if (activity != null) {
            val consentManager = ConsentManager()
            // The flag flips only when this callback runs, and until then the splash stays on
            // screen whatever the timer says.
            consentManager.requestConsent(activity) {
                isConsentDone = true
            }
        } else {
            isConsentDone = true
        }
    }

    // Garante tempo mínimo de exibição do splash
    LaunchedEffect(Unit) {
        // Setting this before the delay starts the fade-in at once instead of after the minimum
        // time.
        isShown = true
        delay(1500)
        isTimeElapsed = true
    }

    // Finaliza o splash assim que ambas as condições forem satisfeitas
    LaunchedEffect(isConsentDone, isTimeElapsed) {
        // Example: if the timer ends at 1.5 s and consent arrives at 3 s, the effect does nothing
        // at 1.5 s, then reruns at 3 s and calls onFinished.
        if (isConsentDone && isTimeElapsed) {
            onFinished()
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // Alpha on the Column fades the logo and both texts together, while the Surface background
        // stays opaque.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp)
                .alpha(alphaAnim),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Logo principal
            Image(
                painter = painterResource(id = R.drawable.logoirdbrsobre),
                contentDescription = "Logo Exemplo",
                modifier = Modifier.size(120.dp)
            )

            // Nome do aplicativo
            Text(
                text = stringResource(id = R.string.app_name),
                modifier = Modifier.padding(top = 24.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )

            // Slogan
            Text(
                text = "Foco em ciclos. Resultados reais.",
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
