// Stand-in for the player SDK's player-page WebView (web.WebViewHost; no file of the tree holds
// it): its Callback is told of the page's WebView (device/orientation/TtffReporter implements it).
package web;

import android.content.Context;
import android.webkit.WebView;

public class WebViewHost extends WebView {
    public WebViewHost(Context context) {
        super(context);
    }

    public interface Callback {
        void setWebView(WebView webView);
    }
}
