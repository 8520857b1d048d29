/*
 * Captures two values at construction and combines them with the accepted object to fire one
 * event, with the kind choosing which. The cases cover web resource errors, rich media resize,
 * rewarded ad errors, MRAID expand properties, HTTP errors in the browser and XML parse
 * exceptions. Most cases pass all three values to a static helper, while kinds 3 and 4 call the
 * accepted listener directly. The casts in each case fix what first and second must hold for that
 * kind.
 */
package app.ads.callbacks;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.parser.ArrayXmlClassParser;

import java.util.ArrayList;

public final class EventConsumer implements Consumer {
    public final int kind;
    /**
     * Meaning depends on kind: for example a WebResourceError for kind 0 but a WebResourceResponse
     * for kind 4.
     */
    public final Object first;
    public final Object second;

    public EventConsumer(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override  // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseWebViewClient.b((WebResourceError) this.first, (WebResourceRequest) this.second, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 1:
                RichMediaAdContentView.b((RichMediaAdContentView) this.first, (RichMediaWebView) this.second, (ResizeParams) obj);
                return;
            case 2:
                RewardedAdEventListenerNotifications.f((EventListener) obj, (RewardedAdEventListenerNotifications) this.first, (Throwable) this.second);
                return;
            case 3:
                ((BiConsumer) obj).accept((String) this.second, ((MraidPresenterImpl$a) this.first).this$0.mraidJsProperties.getExpandProperties());
                return;
            case 4:
                ((BrowserModel.Callback) obj).onHttpError((WebResourceRequest) this.second, (WebResourceResponse) this.first);
                return;
            default:
                ArrayXmlClassParser.a((ArrayXmlClassParser) this.first, (ArrayList) this.second, (Exception) obj);
                return;
        }
    }

    /**
     * Shortcut constructor for the HTTP-error case. The request goes into second and the response
     * into first, matching the casts in case 4, so onHttpError receives them in request, response
     * order.
     */
    public EventConsumer(WebResourceRequest request, WebResourceResponse response) {
        this.kind = 4;
        this.second = request;
        this.first = response;
    }
}
