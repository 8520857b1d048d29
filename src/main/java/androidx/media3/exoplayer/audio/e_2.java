/*
 * Defers one call for later as a Runnable: the constructor stores a case selector and two objects,
 * and run() switches on the selector, casts the two objects to the types that case expects, and
 * passes them on. Most cases forward both objects to one static method of another class. A few
 * cases do their own work: building and loading an ad request, applying a batched playback-state
 * update, mapping the current connection to a network type code, and chaining one future to
 * another. The selector must match the types of the two objects, or the casts in run() throw
 * ClassCastException when it executes.
 */
package androidx.media3.exoplayer.audio;

import android.app.Activity;
import android.content.Context;
import android.media.metrics.PlaybackErrorEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebResourceError;
import android.webkit.WebView;

import androidx.media3.exoplayer.DecoderCounters;

import ads.AdxNativeAdapter;
import ads.NativeLoadTask;
import ads.admob.AdmobProxy;
import ads.admob.SwitchedTask;
import ads.request.AdLoadRequest;

import app.promo.news.NewsItem;
import app.promo.news.NewsPreparer;
import app.webbridge.CueBridge;
import app.work.ForegroundInfoTask;

import com.applovin.impl.a8_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.p1_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.B1;
import com.inmobi.media.C1;
import com.inmobi.media.Mc;
import com.inmobi.media.N3;
import com.inmobi.media.Q0;
import com.inmobi.media.S5;
import com.inmobi.media.Ya;
import com.inmobi.media.d2_2;
import com.inmobi.media.g6_2;
import com.inmobi.media.v8_2;
import com.ironsource.bt_2;
import com.ironsource.ml_2;
import com.ironsource.ns_2;
import com.dorlebex.sdk.api.general.utils.DorlebexAsyncTask;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.vungle.ads.internal.util.g_2;
import com.ysocorp.ysonetwork.webview.YNWebViewClient;

import errors.BidMachineError;

import events.PlayerEvent;
import events.PlayerEventForwarder;

import functions.Function1;

import futures.AbstractFuture;
import futures.SettableFuture;

import io.bidmachine.BidMachineAd;

import java.util.Arrays;
import java.util.List;

import mediautil.DisplayInfoListener;
import mediautil.NetworkTypeTracker;
import mediautil.PendingDispatcher;

import metrics.PlaybackMetricsReporter;

import placement.PlacementRequest;

import playback.CompositeTimeline;
import playback.PlaybackState;

import playerutil.Checks;
import playerutil.PlayerUtil;
import playerutil.ValueConsumer;

import source.MediaSource;

import timeline.Timeline;

import web.BridgeWebView;

public final class e_2 implements Runnable {
    /**
     * Selector read by run(); 0 to 28 pick a case, and any other value falls into the default
     * case.
     */
    public final int b_5;
    /**
     * First object; most cases use it as the receiver or first argument of the forwarded call.
     */
    public final Object c;
    /**
     * Second object; in case 26 it is the web view and c is the object attached to it, the reverse
     * of most cases.
     */
    public final Object d;

    /**
     * Stores the values unchanged; nothing is checked or cast until run() executes.
     */
    public e_2(int type, Object target, Object argument) {
        this.b_5 = type;
        this.c = target;
        this.d = argument;
    }

    @Override
    public final void run() {
        // The default branch serves every selector without a case, so an unexpected selector still
        // runs, treating c as a ValueConsumer.
        switch (this.b_5) {
            case 0:
                AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher) this.c, (DecoderCounters) this.d);
                return;
            case 1:
                androidx.media3.exoplayer.offline.DownloadHelper.e((androidx.media3.exoplayer.offline.DownloadHelper) this.c, (androidx.media3.exoplayer.offline.DownloadHelper.Callback) this.d);
                return;
            case 2:
                androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.e((androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) this.c, (DecoderCounters) this.d);
                return;
            case 3:
                a8_2.e((WebView) this.c, (String) this.d);
                return;
            case 4:
                MaxFullscreenAdImpl.e((MaxFullscreenAdImpl) this.c, (String) this.d);
                return;
            case 5:
                AppLovinAdServiceImpl.d((AppLovinAdServiceImpl) this.c, (p1_2) this.d);
                return;
            case 6:
                bt_2.b.d((Context) this.c, (ns_2) this.d);
                return;
            case 7:
                ml_2.o((com.unity3d.mediation.LevelPlayAdInfo) this.c, (ml_2) this.d);
                return;
            case 8:
                DorlebexAsyncTask.c((DorlebexAsyncTask) this.c, this.d);
                return;
            case 9:
                g_2.a((String) this.c, (Function1) this.d);
                return;
            case 10:
                YNWebViewClient.a((YNWebViewClient) this.c, (WebResourceError) this.d);
                return;
            case 11:
                AdxNativeAdapter adxNativeAdapter = (AdxNativeAdapter) this.c;
                String placement = adxNativeAdapter.placementData.getPlacement();
                // With non-null extras a banner request is built, sized in density-independent
                // units as pixels divided by density and truncated by the int cast, e.g. 1080 px
                // at density 2.625 gives 411; with null extras a request without a size is built.
                AdManagerAdRequest request = adxNativeAdapter.extrasSource.getExtras() != null ? adxNativeAdapter.requestBuilder.buildBannerRequest(((Activity) this.d).getApplicationContext(), adxNativeAdapter.adapterConfig, adxNativeAdapter.appServices, adxNativeAdapter.consentSettings, adxNativeAdapter.extrasSource.getExtras(), new AdSize((int) (((Activity) this.d).getResources().getDisplayMetrics().widthPixels / ((Activity) this.d).getResources().getDisplayMetrics().density), (int) (((Activity) this.d).getResources().getDisplayMetrics().heightPixels / ((Activity) this.d).getResources().getDisplayMetrics().density)), adxNativeAdapter.payloadData, null) : adxNativeAdapter.requestBuilder.buildRequest(((Activity) this.d).getApplicationContext(), adxNativeAdapter.adapterConfig, adxNativeAdapter.appServices, adxNativeAdapter.consentSettings, adxNativeAdapter.payloadData, null);
                // The same placement and request go both into the load request and into the
                // NativeLoadTask, so both describe one ad load.
                AdmobProxy.initializeAsync(new AdLoadRequest((Activity) this.d, placement, request, adxNativeAdapter.adapterConfig, adxNativeAdapter.appServices), new NativeLoadTask(adxNativeAdapter, (Activity) this.d, placement, request), new SwitchedTask(adxNativeAdapter, 1));
                return;
            case 12:
                io.bidmachine.media3.exoplayer.d_2 player = (io.bidmachine.media3.exoplayer.d_2) this.c;
                io.bidmachine.media3.exoplayer.e_2.e_3 playbackInfoUpdate = (io.bidmachine.media3.exoplayer.e_2.e_3) this.d;
                // The compound assignment stores the reduced pending count in player.I and uses
                // the new value, so several updates can be applied before the final one reaches
                // zero.
                int pendingOperations = player.I -= playbackInfoUpdate.c;
                // A discontinuity reason from any update in the batch is kept in J, and K is set,
                // so the update that empties the counter can still report it.
                if (playbackInfoUpdate.d) {
                    player.J = playbackInfoUpdate.e;
                    player.K = true;
                }
                // Updates that leave operations pending only adjust the counter and flags; state
                // is applied once, when the count reaches exactly zero.
                if (pendingOperations == 0) {
                    Timeline newTimeline = playbackInfoUpdate.b.timeline;
                    // Only a change from a non-empty to an empty timeline resets i0 and j0; a
                    // timeline that was already empty leaves them alone.
                    if (!player.h0.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.i0 = -1;
                        player.j0 = 0L;
                    }
                    if (!newTimeline.isEmpty()) {
                        // Assumes that any non-empty timeline is a CompositeTimeline; checkState
                        // requires one child timeline for each entry of player.p, and each entry
                        // then gets the child at its index.
                        List childTimelines = Arrays.asList(((CompositeTimeline) newTimeline).timelines);
                        Checks.checkState(childTimelines.size() == player.p.size());
                        for (int index = 0; index < childTimelines.size(); index++) {
                            ((io.bidmachine.media3.exoplayer.d_2.c_2) player.p.get(index)).b = (Timeline) childTimelines.get(index);
                        }
                    }
                    // Starts as true and is cleared when K is unset, or when the period is
                    // unchanged and the requested position equals the current position.
                    boolean positionDiscontinuity = true;
                    long discontinuityPositionUs;
                    if (player.K) {
                        if (playbackInfoUpdate.b.periodId.equals(player.h0.periodId) && playbackInfoUpdate.b.requestedPositionUs == player.h0.positionUs) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            // For a content period in a non-empty timeline the position is made
                            // relative to the window, e.g. a request of 5000000 us in a period
                            // whose positionInWindowUs is 2000000 gives 7000000; ad periods keep
                            // the requested position as is.
                            if (!newTimeline.isEmpty() && !playbackInfoUpdate.b.periodId.isAd()) {
                                PlaybackState playbackState = playbackInfoUpdate.b;
                                MediaSource.PeriodId periodId = playbackState.periodId;
                                long requestedPositionUs = playbackState.requestedPositionUs;
                                Object periodUid = periodId.periodUid;
                                Timeline.Period period = player.o;
                                // Fills the shared player.o Period in place, so its earlier
                                // contents are overwritten.
                                newTimeline.getPeriodByUid(periodUid, period);
                                discontinuityPositionUs = requestedPositionUs + period.positionInWindowUs;
                            } else {
                                discontinuityPositionUs = playbackInfoUpdate.b.requestedPositionUs;
                            }
                        } else {
                            // Long.MIN_VALUE + 1 is passed when no discontinuity position applies.
                            discontinuityPositionUs = -9223372036854775807L;
                        }
                    } else {
                        discontinuityPositionUs = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    // Clears the flag before A is called, so the next batch reports a
                    // discontinuity only if one of its own updates sets K again.
                    player.K = false;
                    player.A(playbackInfoUpdate.b, 1, positionDiscontinuity, player.J, discontinuityPositionUs, -1, false);
                }
                return;
            case 13:
                RewardedAdEventListenerNotifications.g((RewardedAdEventListenerNotifications) this.c, (Consumer) this.d);
                return;
            case 14:
                ((PlaybackMetricsReporter) this.c).playbackSession.reportPlaybackErrorEvent((PlaybackErrorEvent) this.d);
                return;
            case 15:
                PlayerEventForwarder playerEventForwarder = (PlayerEventForwarder) this.c;
                int apiLevel = PlayerUtil.apiLevel;
                playerEventForwarder.playerListener.this$0.s.h((PlayerEvent) this.d);
                return;
            case 16:
                BidMachineAd bidMachineAd = ((BidMachineAd.d) this.c).this$0;
                // With no listener registered, the error is neither logged nor delivered.
                if (bidMachineAd.listener != null) {
                    bidMachineAd.log("notify AdLoadFailed");
                    bidMachineAd.listener.onAdLoadFailed(bidMachineAd, (BidMachineError) this.d);
                }
                return;
            case 17:
                PendingDispatcher pendingDispatcher = (PendingDispatcher) this.c;
                // The value is delivered only while pendingCount is zero; otherwise this run does
                // nothing with it.
                if (pendingDispatcher.pendingCount == 0) {
                    pendingDispatcher.deliver(this.d);
                }
                return;
            case 18:
                NetworkTypeTracker networkTypeTracker = ((NetworkTypeTracker.ConnectivityReceiver) this.c).outer;
                Context context = (Context) this.d;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Stays 0 when there is no ConnectivityManager or when reading the network info
                // throws SecurityException.
                int networkType = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // A missing or disconnected network gives 1. Connected type 1 gives 2,
                        // type 6 gives 5, type 9 gives 7, and any other type outside 0, 4 and 5
                        // gives 8.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            int type = activeNetworkInfo.getType();
                            if (type == 1) {
                                networkType = 2;
                            } else if (type != 0 && type != 4 && type != 5) {
                                if (type != 6) {
                                    if (type != 9) {
                                        networkType = 8;
                                    } else {
                                        networkType = 7;
                                    }
                                } else {
                                    networkType = 5;
                                }
                            } else {
                                // Types 0, 4 and 5 are refined by subtype: 1 to 2 give 3, 13 gives
                                // 5, 18 gives 2, an unlisted subtype gives 6, and the listed
                                // middle subtypes give 4.
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 18:
                                        networkType = 2;
                                        break;
                                    case 20:
                                        // Subtype 20 sets 9 only on API 29 and above; below that
                                        // networkType stays 0.
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            networkType = 9;
                                        }
                                        break;
                                    default:
                                        networkType = 6;
                                        break;
                                }
                            }
                        } else {
                            networkType = 1;
                        }
                    } catch (SecurityException unused) {
                    }
                }
                // On API 31 and above a result of 5 is not reported from here. A
                // DisplayInfoListener is registered with the tracker's executor and then
                // unregistered. If any step throws a RuntimeException, including a null
                // TelephonyManager, 5 is reported as a fallback.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        DisplayInfoListener displayInfoListener = new DisplayInfoListener(networkTypeTracker);
                        telephonyManager.registerTelephonyCallback(networkTypeTracker.executor, displayInfoListener);
                        telephonyManager.unregisterTelephonyCallback(displayInfoListener);
                    } catch (RuntimeException unused2) {
                        networkTypeTracker.updateNetworkType(5);
                    }
                } else {
                    // Every other result, including 5 below API 31, is passed to updateNetworkType
                    // directly.
                    networkTypeTracker.updateNetworkType(networkType);
                }
                return;
            case 19:
                C1.a((C1) this.c, (AdMetaInfo) this.d);
                return;
            case 20:
                Mc.a((Mc) this.c, (B1) this.d);
                return;
            case 21:
                N3.a((Integer) this.c, (Context) this.d);
                return;
            case 22:
                Q0.c((Q0) this.c, (Ya) this.d);
                return;
            case 23:
                S5.y((S5) this.c, (AdMetaInfo) this.d);
                return;
            case 24:
                g6_2.a((g6_2) this.c, (d2_2) this.d);
                return;
            case 25:
                v8_2.B((v8_2) this.c, (AdMetaInfo) this.d);
                return;
            case 26:
                ((BridgeWebView) this.d).addJavascriptInterface((CueBridge) this.c, "WebResultHandler");
                return;
            case 27:
                ForegroundInfoTask foregroundInfoTask = (ForegroundInfoTask) this.c;
                SettableFuture settableFuture = (SettableFuture) this.d;
                // If the task's own future already holds a Cancellation, the settable future is
                // cancelled with interruption instead of being chained.
                if (foregroundInfoTask.future.value instanceof AbstractFuture.Cancellation) {
                    settableFuture.cancel(true);
                    return;
                } else {
                    // Otherwise the settable future is tied to the worker's foreground-info
                    // future, so it settles when that future settles.
                    settableFuture.setFuture(foregroundInfoTask.worker.getForegroundInfoAsync());
                    return;
                }
            case 28:
                ((NewsPreparer) ((PlacementRequest) this.c).target).prepareItem((NewsItem) this.d, true, true);
                return;
            default:
                ((ValueConsumer) this.c).accept(this.d);
                return;
        }
    }
}
