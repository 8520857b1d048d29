/*
 * Holds two captured values and a type code, and on accept delivers them to a callback. Type 0
 * sends a WebResourceRequest and WebResourceResponse pair to BrowserModel.Callback.onHttpError.
 * Any other type casts first to RichMediaWebView.b and second to a String for handleMraidUrl.
 */
package ads.callbacks;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

public final class BrowserErrorConsumer implements Consumer {
    public final Object first;
    public final Object second;
    public final int type;

    public BrowserErrorConsumer(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object target) {
        switch (this.type) {
            default:
                ((RichMediaWebView.Callback)target).handleMraidUrl((String)this.second, ((RichMediaWebView.b)this.first).this$0.clicked);
                break;
            case 0:
                ((BrowserModel.Callback)target).onHttpError((WebResourceRequest)this.first, (WebResourceResponse)this.second);
                break;
        }
    }
}
