/*
 * Runnable that holds three objects and, by the type code given as the constructor's second
 * argument, routes them to one of thirteen actions. These are static callbacks on other classes, a
 * guarded future completion, two ad loads that report their own failures, and handing an error to
 * a subscription's error handler. Each case casts the three objects to the types it needs, so the
 * caller must pair the code and the arguments correctly.
 */
package androidx.media3.exoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.media3.common.t_2;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.google.android.exoplayer2.util.Util;
import com.google.common.util.concurrent.SettableFuture;
import com.inmobi.media.Q0;
import com.inmobi.media.i2_2;
import com.inmobi.media.o2_2;
import com.ironsource.go_2;
import com.ironsource.hm_2;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.c_2;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.vungle.ads.internal.protos.Sdk$SDKError;
import com.vungle.ads.internal.util.j_2;
import com.vungle.ads.n_2;

import java.util.List;

import errors.BidMachineError;

import gam.CacheState;
import gam.CachedResponseLogTask;

import logging.ErrorLogger;

import stream.ErrorHandler;
import stream.Publisher;

import waterfall.AdHandle;
import waterfall.WaterfallLoader;

public final class r_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * The first argument becomes c, the third d and the fourth e. run reads c, d and e, in that
     * order, as the first, second and third case arguments.
     */
    public r_2(Object obj, int type, Object obj2, Object obj3) {
        this.b = type;
        this.c = obj;
        this.d = obj2;
        this.e = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettableFuture settableFuture;
        Runnable runnable;
        Object obj;
        int i = this.b;
        Object obj2 = this.e;
        Object obj3 = this.d;
        Object obj4 = this.c;
        switch (i) {
            case 0:
                // Case 0 forwards a format and a decoder reuse evaluation to a static
                // event-dispatcher method.
                VideoRendererEventListener.EventDispatcher.h((VideoRendererEventListener.EventDispatcher) obj4, (t_2) obj3, (DecoderReuseEvaluation) obj2);
                return;
            case 1:
                com.applovin.impl.mediation.g_2.l((com.applovin.impl.mediation.g_2) obj4, (MaxAdapterResponseParameters) obj3, (Activity) obj2);
                return;
            case 2:
                settableFuture = (SettableFuture) obj4;
                runnable = (Runnable) obj3;
                obj = obj2;
                int i2 = Util.SDK_INT;
                try {
                    // A cancelled future is left as it is and the runnable is skipped. Otherwise
                    // the runnable runs first, and the future completes with the third object only
                    // if the runnable returns normally; any throwable fails the future instead.
                    if (!settableFuture.isCancelled()) {
                        runnable.run();
                        settableFuture.set(obj);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    settableFuture.setException(th);
                    return;
                }
            case 3:
                go_2.Q((go_2) obj4, (AdapterNativeAdData) obj3, (AdapterNativeAdViewBinder) obj2);
                return;
            case 4:
                hm_2.b((Activity) obj4, (hm_2) obj3, (String) obj2);
                return;
            case 5:
                c_2.f((AbstractAdapter) obj4, (String) obj3, (List) obj2);
                return;
            case 6:
                VastEventTracker.c((VastEventTracker) obj4, (Tracking) obj3, (PlayerState) obj2);
                return;
            case 7:
                n_2.c((Sdk$SDKError.b_2) obj4, (String) obj3, (j_2) obj2);
                return;
            case 8:
                Q0.a((Q0) obj4, (d40.a_2) obj3, (d40.l_2) obj2);
                return;
            case 9:
                o2_2.a((i2_2) obj4, (o2_2) obj3, (Handler) obj2);
                return;
            case 10:
                CacheState cacheState = (CacheState) obj4;
                Context context = (Context) obj3;
                CachedResponseLogTask.Request.Callback callback = (CachedResponseLogTask.Request.Callback) obj2;
                try {
                    // The state is marked Loading before load runs, so it already reads Loading if
                    // load throws. The catch logs the throwable and calls onLoadFailed, so the
                    // callback still learns of the failure.
                    cacheState.loadState = CacheState.Status.Loading;
                    cacheState.load(context, callback);
                    return;
                } catch (Throwable th2) {
                    ErrorLogger.log(th2);
                    BidMachineError.create("Exception loading InternalGAM object", th2);
                    callback.onLoadFailed();
                    return;
                }
            case 11:
                AdHandle adHandle = (AdHandle) obj4;
                Context context2 = (Context) obj3;
                WaterfallLoader.AdUnitCallback adUnitCallback = (WaterfallLoader.AdUnitCallback) obj2;
                try {
                    // Same pattern as the case above, except that a failure goes to onAdUnitFailed
                    // with the handle and an error wrapping the throwable.
                    adHandle.loadState = AdHandle.LoadState.Loading;
                    adHandle.load(context2, adUnitCallback);
                    return;
                } catch (Throwable th3) {
                    ErrorLogger.log(th3);
                    adUnitCallback.onAdUnitFailed(adHandle, BidMachineError.create("Exception loading InternalAd object", th3));
                    return;
                }
            default:
                // Default case: takes the subscription that owns the task and passes it, with the
                // throwable, to the error handler.
                Publisher.Subscription subscription = ((Publisher.Subscription.Task) obj4).this$0;
                ((ErrorHandler) obj3).handleError(subscription, (Throwable) obj2);
                return;
        }
    }
}
