/*
 * Builds a scrollable About screen in Compose that shows the app's name, version, description,
 * contact and social links, credits and a banner ad. When it first enters composition, the
 * installed package's version name and code are read once into two remembered state holders, and
 * the header text updates when they change. InfoCard gives each section a titled card, and
 * ContactRow draws a tappable line inside it. Every link hands off to another app through an
 * implicit Intent, so a device with no app that can handle it gets no response instead of a crash.
 */
package br.com.miroro.focussprint.ui.about

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import br.com.miroro.focussprint.R
import br.com.miroro.focussprint.ui.components.AppTopBar
import br.com.miroro.focussprint.ui.components.BannerAd

@Composable
fun AboutScreen() {
    // Captured once here so the launched effect and the click lambdas all use the same Context for
    // package lookups and startActivity calls.
    val context = LocalContext.current

    // An empty string marks a version not yet loaded. The header text below tests for exactly this
    // to choose the placeholder.
    val versionName = remember { mutableStateOf("") }
    val versionCode = remember { mutableStateOf(0L) }

    // The Unit key runs the lookup once each time the screen enters composition, not on every
    // recomposition. Leaving and returning to the screen reads the package info again.
    LaunchedEffect(Unit) {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null versionName is stored as empty, so the header keeps showing the placeholder
            // rather than a blank version.
            versionName.value = packageInfo.versionName ?: ""
            // longVersionCode is the full 64-bit version code. For example, versionName "1.2" with
            // code 5 renders as "Versão 1.2 (5)".
            versionCode.value = packageInfo.longVersionCode
        } catch (_: Exception) {
            // On any lookup failure only the name is replaced with a fallback label. The code
            // stays at its initial 0, so the header shows that label followed by (0).
            versionName.value = "desconhecida"
        }
    }

    // Card text can be longer than the screen, so verticalScroll lets the whole page scroll while
    // each child is centered horizontally.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppTopBar(title = "Sobre")

        Spacer(Modifier.height(24.dp))

        Image(
            painter = painterResource(R.drawable.logoirdbrsobre),
            contentDescription = "Logo Example Studio",
            modifier = Modifier.size(96.dp)
        )

        Spacer(Modifier.height(12.dp))

        Text(
            text = "Focus Sprint",
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold
        )

        Spacer(Modifier.height(4.dp))

        // The name alone decides which text appears. The code is only shown once a non-empty name
        // has loaded.
        Text(
            text = if (versionName.value.isNotEmpty()) "Versão ${versionName.value} (${versionCode.value})" else "Versão...",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(Modifier.height(24.dp))

        // The description sits in the card's content slot and uses start alignment, so it reads
        // left-aligned even though the outer column centers its children.
        InfoCard(title = "Sobre o app") {
            Text(
                text = "O Focus Sprint é um temporizador para foco com pomodoro-style sessions. " +
                       "Ajuda você a manter o foco em bursts curtos com pausas inteligentes, " +
                       "suporte a presets clássicos e personalizados, modo auto-cycle, notificações " +
                       "com som e vibração, foreground service para rodar em background, " +
                       "persistência de sessões em histórico e analytics detalhados. " +
                       "Disponível em português (pt-BR) e inglês (US).",
                textAlign = TextAlign.Start
            )
        }

        Spacer(Modifier.height(16.dp))

        // The site row goes through openUrl, while the email row builds its own ACTION_SENDTO
        // intent with a mailto URI. That intent targets mail apps rather than browsers.
        InfoCard(title = "Fale conosco") {
            ContactRow(
                icon = Icons.Filled.Language,
                label = "Acesse nosso site",
                onClick = { openUrl(context, "https://developer.example/") }
            )
            // Dividers are placed only between rows, so the first and last rows have no rule above
            // or below them.
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            // This try/catch copies the openUrl pattern. A missing mail app is swallowed, and any
            // other exception from startActivity still propagates.
            ContactRow(
                icon = Icons.Filled.Email,
                label = "contact@developer.example",
                onClick = { try { context.startActivity(Intent(Intent.ACTION_SENDTO).apply { data = android.net.Uri.parse("mailto:contact@developer.example") }) } catch (_: ActivityNotFoundException) {} }
            )
        }

        Spacer(Modifier.height(16.dp))

        // These rows pass a null icon, so each shows as a plain text label that lines up flush
        // with the card's left edge.
        InfoCard(title = "Acesse nossas redes sociais") {
            ContactRow(
                icon = null,
                label = "Facebook",
                onClick = { openUrl(context, "https://www.facebook.com/example.profile") }
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            ContactRow(
                icon = null,
                label = "Instagram",
                onClick = { openUrl(context, "https://www.instagram.com/example.profile") }
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            ContactRow(
                icon = null,
                label = "Twitter",
                onClick = { openUrl(context, "https://twitter.com/exampleprofile") }
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            ContactRow(
                icon = null,
                label = "Youtube",
                onClick = { openUrl(context, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID") }
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            ContactRow(
                icon = null,
                label = "LinkedIn",
                onClick = { openUrl(context, "https://www.linkedin.com/in/example-profile") }
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            // The store link adds context.packageName to the query, so it always points at the
            // listing for whichever package is running this screen.
            ContactRow(
                icon = Icons.Filled.PlayArrow,
                label = "Play Store",
                onClick = { openUrl(context, "https://play.google.com/store/apps/details?id=${context.packageName}") }
            )
        }

        Spacer(Modifier.height(24.dp))

        Text(
            text = "Desenvolvido por Example Studio",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold
        )

        Spacer(Modifier.height(4.dp))

        Text(
            text = "© 2026 Example Studio",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )

        Spacer(Modifier.height(24.dp))

        // The banner sits at the end of the scrolling column, so it appears only after the user
        // scrolls past the credits.
        BannerAd()

        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Wraps any content lambda in a full-width rounded card with 16dp side margins. The title is drawn
 * first, then a 12dp gap, then the slot content in the order it was given.
 */
@Composable
private fun InfoCard(
    title: String,
    content: @Composable () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(12.dp))
            content()
        }
    }
}

/**
 * Makes the entire row the click target, not just the text. The icon is optional, and when it is
 * present its content description repeats the label.
 */
@Composable
private fun ContactRow(
    icon: androidx.compose.ui.graphics.vector.ImageVector? = null,
    label: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With an icon, the row shows a 20dp primary-tinted glyph followed by 12dp of text
        // padding. Without one, the padding is 0dp, so the text starts at the row edge.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Text(
            text = label,
            modifier = Modifier.padding(start = if (icon != null) 12.dp else 0.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Opens the URL in whatever app handles ACTION_VIEW; on a device with no matching app the tap does
 * nothing.
 */
private fun openUrl(context: android.content.Context, url: String) {
    // Only ActivityNotFoundException is caught here. Any other exception thrown by startActivity
    // or by parsing the URL reaches the caller, which is the click handler.
    try {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
        )
    } catch (_: ActivityNotFoundException) {
    }
}
