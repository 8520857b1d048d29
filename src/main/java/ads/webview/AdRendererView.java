/*
 * Renderer view that also accepts WebView's client and chrome client, as the binder needs.
 */
package ads.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import rendering.RendererView;

public interface AdRendererView extends RendererView {

    void setChromeClient(WebChromeClient client);

    void setViewClient(WebViewClient client);

}
