/*
 * Lists the app's fixed destinations, each a singleton with a route key and a display title.
 */
package br.com.miroro.focussprint.navigation

sealed class Screen(
    val route: String,
    val title: String
) {
    object Splash : Screen("splash", "Splash")
    object Timer : Screen("timer", "Timer")
    object Statistics : Screen("statistics", "Estatísticas")
    object Settings : Screen("settings", "Configurações")
    object About : Screen("about", "Sobre")
}
