/*
 * Runs Settings end to end. It changes the three lengths, turns notifications off and checks that
 * the timer uses the new lengths, then recreates the activity to see them kept. The theme chips
 * are checked by sampling the drawn screen, and About must open from Settings.
 */
package br.com.miroro.focussprint

import android.graphics.Color
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.drawToBitmap
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val app = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(DefaultPreferences()).around(app)

    /** Brightness of the screen's background, beside the settings' padding. */
    private fun backgroundBrightness(): Int {
        val bitmap = app.activity.window.decorView.drawToBitmap()
        val pixel = bitmap.getPixel(4, bitmap.height / 2)
        // The average of red, green and blue gives 0 for black and 255 for white.
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3
    }

    @Test
    fun lengthsAndSwitchAreSavedAndAppliedAndThemeAppliesAtOnce() {
        app.passSplash()
        app.tap("Configurações")
        // The index picks the row: focus + (25 to 26), short + (5 to 6), long - (15 to 14).
        app.tap("+")
        app.tap("+", index = 1)
        app.tap("-", index = 2)
        // The only toggleable node is the notification switch, turned off here.
        app.onNode(isToggleable()).performClick()
        app.onNodeWithText("26 min", substring = true).assertExists()

        app.tap("Timer")
        app.onNodeWithText("26:00").assertExists()
        app.tap("Short")
        app.onNodeWithText("06:00").assertExists()
        app.tap("Long")
        app.onNodeWithText("14:00").assertExists()

        // Saves must finish before recreation, or the new activity could read old values.
        finishSaves()
        app.activityRule.scenario.recreate()
        app.passSplash()
        app.tap("Configurações")
        // waitForText matches whole texts, so the padding spaces are part of it.
        app.waitForText("  26 min  ")
        app.onNodeWithText("  6 min  ").assertExists()
        app.onNodeWithText("  14 min  ").assertExists()
        app.onNode(isToggleable()).assertIsOff()

        app.tap("Escuro")
        // Dark must bring the background below 64 and light above 192, with no restart.
        assertTrue(backgroundBrightness() < 64)
        app.tap("Claro")
        assertTrue(backgroundBrightness() > 192)

        app.tap("Sobre o app")
        app.waitForText("Versão 1.0 (1)")
    }
}
