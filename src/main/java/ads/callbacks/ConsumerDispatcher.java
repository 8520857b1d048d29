/*
 * Puts sixteen one-target callbacks behind a single Consumer class. The object captured at
 * construction is cast according to kind and combined with the argument passed to accept. Some
 * branches forward to a static helper, others call a listener method, and the last six set one
 * property on a VAST model builder. Case 0 does not act at once: it captures the incoming Intent
 * in a CapturingConsumer, so the redirect runs later with the value received here.
 */
package ads.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastEvent;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.model.Wrapper;

public final class ConsumerDispatcher implements Consumer {

    /**
     * Chooses the branch in accept. Kinds 0 to 14 have their own cases; 15 and any other value
     * land on the Wrapper.Builder default.
     */
    public final int kind;
    /**
     * This is the receiver or first argument of the chosen branch. Its runtime type must match
     * what kind expects, or accept throws ClassCastException.
     */
    public final Object target;

    public ConsumerDispatcher(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept (Object param) {
        switch (this.kind) {
            case 0: {
                a_2.a callback = (a_2.a) this.target;
                Intent intent = (Intent) param;
                // The captured callback and the intent become a kind-0 CapturingConsumer. That
                // consumer is handed to Objects.onNotNull together with the callback's f field,
                // and its accept treats the value it receives as a BrowserView.
                Objects.onNotNull(callback.this$0.f, new CapturingConsumer(callback, intent, 0));
                return;
            }

            case 1: {
                ActivityLifecycle.c((ActivityLifecycle) this.target, (Lifecycle.Observer) param);
                return;
            }

            case 2: {
                ViewVisibilityObserver.a((ViewVisibilityObserver) this.target, (View) param);
                return;
            }

            case 3: {
                // The roles are the reverse of case 5. Here the ad is captured and the listener
                // arrives at accept time; in case 5 the listener is captured and the ad is the
                // argument.
                InterstitialAd interstitialAd = (InterstitialAd) this.target;
                ((EventListener) param).onAdOpened(interstitialAd);
                return;
            }

            case 4: {
                InterstitialAdActivity.c((InterstitialAdActivity) this.target, (Boolean) param);
                return;
            }

            case 5: {
                ((EventListener) this.target).onAdTTLExpired((InterstitialAd) param);
                return;
            }

            case 6: {
                InterstitialAdBaseViewModel.g((InterstitialAdBaseViewModel) this.target, (Throwable) param);
                return;
            }

            case 7: {
                // The captured orientation goes to a static helper on MraidInteractor as its first
                // argument, and the incoming callback as its second.
                MraidInteractor.c((MraidAppOrientation) this.target, (MraidInteractor.Callback) param);
                return;
            }

            case 8: {
                ((MraidInteractor) this.target).handlePlayVideo((String) param);
                return;
            }

            case 9: {
                com.smaato.sdk.richmedia.widget.c_2 widget = (com.smaato.sdk.richmedia.widget.c_2) this.target;
                Dialog dialog = (Dialog) param;
                // The dialog to dismiss comes from the argument, not from widget.a, so clearing
                // that field afterwards does not change which dialog closes.
                dialog.dismiss();
                widget.a = null;
                return;
            }

            case 10: {
                ((Ad.Builder) this.target).setConditionalAd((Boolean) param);
                return;
            }

            case 11: {
                ((Companion.Builder) this.target).setAssetWidth((Float) param);
                return;
            }

            case 12: {
                ((Tracking.Builder) this.target).setVastEvent((VastEvent) param);
                return;
            }

            case 13: {
                ((VastTree.Builder) this.target).setVersion((String) param);
                return;
            }

            case 14: {
                ((Verification.Builder) this.target).setVendor((String) param);
                return;
            }

            default: {
                ((Wrapper.Builder) this.target).setFallbackOnNoAd((Boolean) param);
                return;
            }
        }
    }
}
