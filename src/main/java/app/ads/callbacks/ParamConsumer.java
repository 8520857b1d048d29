/*
 * Holds two captured values and applies them, together with the accepted object, as the kind set
 * at construction chooses. Kinds 0 to 3 pass all three to a static helper for web resource
 * responses, video viewability events, rich media callbacks or verification resource mapping. Any
 * other kind builds a ResizeParams from the two captured Rects and hands it to the accepted
 * Consumer.
 */
package app.ads.callbacks;

import android.graphics.Rect;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.iab.omid.library.smaato.adsession.media.MediaEvents;
import com.smaato.sdk.core.openmeasurement.OMVideoViewabilityTracker;
import com.smaato.sdk.core.openmeasurement.VideoProps;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.ad.VerificationResourceMapper;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Verification;

import java.util.HashMap;

public final class ParamConsumer implements Consumer {
    public final int kind;
    public final Object first;
    /**
     * Paired with first by kind: a WebResourceResponse for kind 0, VideoProps for 1, a content
     * view callback for 2, a Verification for 3 and a Rect for the default.
     */
    public final Object second;

    public ParamConsumer(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override  // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseWebViewClient.c((WebResourceRequest) this.first, (WebResourceResponse) this.second, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 1:
                OMVideoViewabilityTracker.b((OMVideoViewabilityTracker) this.first, (VideoProps) this.second, (MediaEvents) obj);
                return;
            case 2:
                RichMediaAdContentView.i((RichMediaAdContentView) this.first, (RichMediaAdContentView.Callback) this.second, (Whatever) obj);
                return;
            case 3:
                VerificationResourceMapper.a((HashMap) this.first, (Verification) this.second, (JavaScriptResource) obj);
                return;
            default:
                ((Consumer) obj).accept(new ResizeParams((Rect) this.first, (Rect) this.second));
                return;
        }
    }
}
