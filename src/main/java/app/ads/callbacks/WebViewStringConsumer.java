/*
 * Applies a captured string to the accepted object: kind 0 hands it, with a web view client
 * callback, to a static helper, and every other kind passes it straight to the accepted Consumer.
 */
package app.ads.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;

public final class WebViewStringConsumer implements Consumer {
    public final int kind;
    public final String value;

    public WebViewStringConsumer(String str, int kind2) {
        this.kind = kind2;
        this.value = str;
    }

    @Override  // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseWebViewClient.a(this.value, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            default:
                ((Consumer) obj).accept(this.value);
                return;
        }
    }
}
