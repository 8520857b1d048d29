/*
 * Registers a JsPlayerBridge on a WebView as the JavaScript object "exoPlayerProvider" followed by
 * the index, at the time it runs; JsPlayerBridge posts it to its handler from its constructor.
 */
package player.adapter;

import android.webkit.WebView;

public final class JsInterfaceRegistrar implements Runnable {
    public final JsPlayerBridge bridge;
    public final WebView webView;
    public final int index;

    @Override
    public final void run() {
        final JsPlayerBridge bridge = this.bridge;
        final WebView webView = this.webView;
        final int index = this.index;
        // Index 2 gives exoPlayerProvider2, so distinct indices give distinct names on one
        // WebView.
        webView.addJavascriptInterface(bridge, "exoPlayerProvider" + String.valueOf(index));
    }

    public JsInterfaceRegistrar(JsPlayerBridge jsPlayerBridge, WebView webView, int index) {
        this.bridge = jsPlayerBridge;
        this.webView = webView;
        this.index = index;
    }
}
