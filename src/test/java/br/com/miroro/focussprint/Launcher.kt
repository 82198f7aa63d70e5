package br.com.miroro.focussprint

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.drawToBitmap
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a person would: MainActivity under Robolectric, past the splash. Then it taps
 * the clickable texts given in -Dtap (comma-separated, in order), prints the texts on screen and writes
 * target/focus-sprint.png. Run it with: mvn -q test -Dtest=Launcher [-Dtap=Configurações]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        app.passSplash()
        System.getProperty("tap").orEmpty().split(',').filter { it.isNotBlank() }.forEach { app.tap(it) }
        println("Visible texts:")
        app.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .forEach { node -> node.config[SemanticsProperties.Text].forEach { println("  ${it.text}") } }
        val png = File("target/focus-sprint.png")
        png.outputStream().use {
            app.activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Screenshot: ${png.absolutePath}")
    }
}
