/*
 * Applies one captured string to the accepted object. Kind 0 passes it with a web view client
 * callback to a static helper, kind 1 with an MRAID interactor callback, and any other kind
 * forwards it to the accepted Consumer.
 */
package app.ads.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class WebViewMraidStringConsumer implements Consumer {
    public final int kind;
    public final String value;

    /**
     * The string comes first and the kind second, the reverse of the order EventConsumer and
     * ParamConsumer use.
     */
    public WebViewMraidStringConsumer(String str, int kind2) {
        this.kind = kind2;
        this.value = str;
    }

    @Override  // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseWebViewClient.e(this.value, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 1:
                MraidInteractor.D(this.value, (MraidInteractor.Callback) obj);
                return;
            default:
                ((Consumer) obj).accept(this.value);
                return;
        }
    }
}
