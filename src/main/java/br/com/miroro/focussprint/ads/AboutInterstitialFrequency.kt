package br.com.miroro.focussprint.ads

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.flow.first

/**
 * Controla quando o interstitial do About deve aparecer:
 * - mínimo de 2 navegações para About
 * - mínimo de 1 minuto desde o último interstitial
 * Usa DataStore próprio.
 */
class AboutInterstitialFrequency(private val context: Context) {

    /**
     * Each call counts one About navigation and saves it, so call it once per navigation.
     */
    suspend fun shouldShowInterstitial(): Boolean {
        val prefs = context.aboutInterstitialDataStore.data.first()

        val contador  = prefs[KEY_CONTADOR]   ?: 0
        // With no saved time, 0 lets the interval check pass on the first eligible navigation.
        val ultimoMs  = prefs[KEY_ULTIMO_MS]  ?: 0L

        // Incrementa o contador de navegações para About
        val novoContador = contador + 1

        val agora           = System.currentTimeMillis()
        val podeContar      = novoContador >= MIN_NAVEGACOES
        // Example: last shown at 100_000 ms, now 150_000 ms gives 50_000, under 60_000, so no ad
        // yet.
        val intervaloPassou = agora - ultimoMs >= MIN_INTERVALO_MS

        val deveMostrar = podeContar && intervaloPassou

        context.aboutInterstitialDataStore.edit { preferences ->
            if (deveMostrar) {
                // Resetting only on show means the next ad needs two more navigations: 1, 2
                // (show), 1, 2 (show).
                preferences[KEY_CONTADOR]  = 0
                preferences[KEY_ULTIMO_MS] = agora
            } else {
                // The counter keeps growing past 2, so once the minute passes the next navigation
                // shows.
                preferences[KEY_CONTADOR] = novoContador
            }
        }

        return deveMostrar
    }

    companion object {
        private val KEY_CONTADOR  = intPreferencesKey("contador_navegacoes_about")
        private val KEY_ULTIMO_MS = longPreferencesKey("ultimo_interstitial_ms_about")

        // Mínimo de 2 navegações para About antes de mostrar interstitial
        private const val MIN_NAVEGACOES   = 2

        // Mínimo de 1 minuto entre interstitials
        private const val MIN_INTERVALO_MS = 60_000L
    }

}

private val Context.aboutInterstitialDataStore: DataStore<Preferences>
        by preferencesDataStore(name = "about_interstitial_prefs")
