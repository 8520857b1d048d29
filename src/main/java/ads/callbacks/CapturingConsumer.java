/*
 * Adapts three unrelated callbacks to the one-argument Consumer interface. Two values are captured
 * at construction and combined with the argument given to accept, and kind chooses which callback
 * runs. Each branch casts first, second and the argument to the types it needs. The creator must
 * therefore pair kind with matching objects; a mismatch shows up only when accept runs, as a
 * ClassCastException.
 */
package ads.callbacks;

import android.content.Intent;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class CapturingConsumer implements Consumer {

    /**
     * Selects the branch in accept. Kind 0 is the browser redirect, kind 1 the event listener
     * notification, and 2 or any other value, negative ones included, reaches the rich media
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CapturingConsumer(Object first, Object second, int kind){
        this.kind = kind;
        this.first = first;
        this.second = second;
    }


    @Override
    public final void accept(Object param) {
        switch (this.kind) {
            case 0: {
                a_2.a callback = (a_2.a) this.first;
                Intent intent = (Intent) this.second;
                BrowserView view = (BrowserView) param;
                // The log line is written before the redirect, so the intent is recorded even if
                // redirectToExternalApp throws.
                callback.this$0.a.debug(LogDomain.BROWSER, "Redirecting to the external app: %s", intent.toString());
                view.redirectToExternalApp(intent);
                return;
            }
            case 1: {
                EventListenerNotifications.d((EventListenerNotifications) this.first, (Throwable) this.second, (EventListener) param);
                return;
            }
            default: {
                RichMediaAdContentView.d((RichMediaAdContentView) this.first, (RichMediaAdContentView.Callback) this.second, (Whatever) param);
                return;
            }
        }
    }
}
