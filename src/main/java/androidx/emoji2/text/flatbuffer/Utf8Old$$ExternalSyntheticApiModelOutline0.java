/*
 * Static helpers that each perform one platform API step: setting an editor's accepted content
 * MIME types, building ad selection configs and impression report requests, and creating
 * accessibility touch delegate info. They keep no state and can be called in any order.
 */
package androidx.emoji2.text.flatbuffer;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.util.Map;

public final /* synthetic */ class Utf8Old$$ExternalSyntheticApiModelOutline0 {
    public static void noOp() {
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Assigns the array reference itself to the public field, so later changes to the array
        // show through.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static AdSelectionConfig.Builder createAdSelectionConfigBuilder() {
        return new AdSelectionConfig.Builder();
    }

    public static ReportImpressionRequest createReportImpressionRequest(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        // Pairs the selection id with the config it came from.
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }
}
