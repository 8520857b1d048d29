// Stand-in for the player SDK's telemetry sink (player.ContextProvider; no file of the tree holds
// it), which device/orientation/TelemetryTracker keeps as its listener: it holds the player page's
// WebView, which device/orientation/TtffReporter hands it once the page exists.
package player;

import android.webkit.WebView;

public class ContextProvider {
    public WebView webView;
}
