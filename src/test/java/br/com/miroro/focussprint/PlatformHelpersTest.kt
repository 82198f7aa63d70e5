/*
 * Calls each static helper of the class imported as Helpers and checks that it hands its arguments
 * to the platform object it creates or changes. EditorInfo must keep the very array given, the
 * impression request must carry the id and config it was built from, and the touch delegate info
 * must hold the one region.
 */
package br.com.miroro.focussprint

import android.adservices.common.AdSelectionSignals
import android.adservices.common.AdTechIdentifier
import android.graphics.Region
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.emoji2.text.flatbuffer.`Utf8Old$$ExternalSyntheticApiModelOutline0` as Helpers
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformHelpersTest {
    @Test
    fun helpersMakeTheirFrameworkCalls() {
        // noOp shows no effect; the test only requires that it does not throw.
        Helpers.noOp()

        val editorInfo = EditorInfo()
        val types = arrayOf("image/png")
        Helpers.setContentMimeTypes(editorInfo, types)
        assertSame(types, editorInfo.contentMimeTypes)

        val buyer = AdTechIdentifier.fromString("buyer.example")
        val config = Helpers.createAdSelectionConfigBuilder()
            .setSeller(AdTechIdentifier.fromString("seller.example"))
            .setDecisionLogicUri(Uri.parse("https://seller.example/logic"))
            .setCustomAudienceBuyers(listOf(buyer))
            .setAdSelectionSignals(AdSelectionSignals.EMPTY)
            .setSellerSignals(AdSelectionSignals.EMPTY)
            .setPerBuyerSignals(mapOf(buyer to AdSelectionSignals.EMPTY))
            .setTrustedScoringSignalsUri(Uri.parse("https://seller.example/signals"))
            .build()
        // The id has to come back unchanged, and the config has to equal the one passed in.
        val request = Helpers.createReportImpressionRequest(42L, config)
        assertEquals(42L, request.adSelectionId)
        assertEquals(config, request.adSelectionConfig)

        val region = Region(0, 0, 10, 10)
        val view = View(ApplicationProvider.getApplicationContext())
        // A map of one region to its view must give a region count of 1 and return the same Region
        // object at index 0.
        val info = Helpers.createTouchDelegateInfo(mapOf(region to view))
        assertEquals(1, info.regionCount)
        assertSame(region, info.getRegionAt(0))
    }
}
