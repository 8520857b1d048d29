/*
 * Runnable that performs one of nine deferred actions, chosen by kind, on a receiver with an
 * argument, both held as Object and cast inside run. Each case returns right after its action. The
 * receiver and argument types must match the kind, or run throws ClassCastException.
 */
package app.listener;

import android.content.Context;
import android.net.Uri;

import androidx.media3.exoplayer.analytics.CallbackDispatcher;

import com.google.android.gms.ads.AdValue;
import com.inmobi.media.qa_2;
import com.inmobi.media.wa_2;

import function.Function1;

import app.event.StringEvent;

import placement.PlacementRequest;

import loader.UriLoader;

import app.promo.news.NewsManager;
import app.promo.news.NewsPreparer;

import controller.PlayerController;

import ads5.AdViewContainer;

import ads.selection.SelectionState;
import ads.adapter.BaseAdAdapter;
import ads.navidad.AdListener2;
import app.playback.UserAgentFactory;
import ads.error.AdError2;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    @Override
    public final void run() {
        boolean isRtb;
        int kind = this.kind;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                qa_2.a((Function1) receiver, (wa_2) argument);
                return;
            case 1:
                BaseAdAdapter baseAdAdapter = (BaseAdAdapter) receiver;
                SelectionState selectionState = baseAdAdapter.response;
                // isRtb is true only when the adapter has a response and that response is flagged
                // RTB; a null response counts as not RTB.
                if (selectionState == null || !selectionState.isRtb) {
                    isRtb = false;
                } else {
                    isRtb = true;
                }
                AdListener2 adListener2 = baseAdAdapter.callbackDispatcher;
                // RTB responses get onAdReward with the argument as the AdError2; otherwise
                // onAdDismissed is delivered first and release is called only after it.
                if (isRtb) {
                    adListener2.onAdReward(baseAdAdapter, (AdError2) argument);
                    return;
                } else {
                    adListener2.onAdDismissed(baseAdAdapter);
                    baseAdAdapter.release();
                    return;
                }
            case 2:
                UriLoader.Task task = (UriLoader.Task) receiver;
                // Kind 2 clears the task's pending flag, then loads the Uri argument.
                task.pending = false;
                task.load((Uri) argument);
                return;
            case 3:
                NewsManager newsManager = (NewsManager) receiver;
                PlacementRequest placementRequest = (PlacementRequest) argument;
                NewsPreparer newsPreparer = (NewsPreparer) placementRequest.source;
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(15, newsManager, placementRequest);
                // The preparer is marked active and given the CallbackDispatcher before
                // precache(false) starts, so a second dispatch for the same preparer throws
                // IllegalStateException instead of precaching twice.
                if (!newsPreparer.active) {
                    newsPreparer.active = true;
                    newsPreparer.pendingTask = callbackDispatcher;
                    newsPreparer.precache(false);
                    return;
                }
                throw new IllegalStateException("Already started");
            case 4:
                ((PlayerController) receiver).onStringEvent((StringEvent) argument);
                return;
            case 5:
                ((web.AdWebView) receiver).getSettings().setUserAgentString(UserAgentFactory.buildUserAgent((Context) argument));
                return;
            // Kind 6 and the default branch share a shape: the AdValue is mapped by that network's
            // AdValueMapper and passed to the listener's onPaid callback; any kind outside 0 to 7
            // takes the ad manager branch.
            case 6:
                ((admob.AdMobAdapter.PaidEventListener) receiver).callback.onPaid(admob.AdValueMapper.map((AdValue) argument));
                return;
            case 7:
                ((AdViewContainer) receiver).update(false, (String[]) argument);
                return;
            default:
                ((admanager.AdManagerAdapter.PaidEventListener) receiver).callback.onPaid(admanager.AdValueMapper.map((AdValue) argument));
                return;
        }
    }

    public DispatchRunnable(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }
}
