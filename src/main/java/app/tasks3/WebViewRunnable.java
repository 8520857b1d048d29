/*
 * Defers a call on a WebView to one of two static helpers: kind 0 uses h2_2$b_2$a.a and every
 * other kind f_2.q.
 */
package app.tasks3;

import android.webkit.WebView;

import com.inmobi.media.h2_2$b_2$a;
import com.jwplayer.webview.setup.f_2;

public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebView webView;

    public WebViewRunnable(WebView webView, int kind) {
        this.kind = kind;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> h2_2$b_2$a.a(webView);
            default -> f_2.q(webView);
        }
    }
}
