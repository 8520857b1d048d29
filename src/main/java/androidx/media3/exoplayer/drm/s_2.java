/*
 * Runnable that stores a type code and three untyped slots; on run it casts them for that code and
 * makes one call. The calls cover offline license work, preload error reports, several ad
 * callbacks, a downloader, a web view and building a native banner ad. Codes 2 and 8 do their work
 * inline. The other codes forward to one static method each, and any code outside 0 to 8 calls
 * x2_2.a.
 */
package androidx.media3.exoplayer.drm;

import app.util.mapping.RtbConfig;

import ads.model.AdType;

import app.model.RtbAdapterOptions;

import android.app.Activity;
import android.os.Handler;
import android.util.Pair;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.e_2;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;

import presentation.AppServices;

import com.google.android.exoplayer2.util.Assertions;
import com.google.common.util.concurrent.SettableFuture;
import com.inmobi.media.Nd;
import com.inmobi.media.x2_2;
import com.ironsource.d5_2;
import com.ironsource.hm_2;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Supplier;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.vungle.ads.internal.downloader.b_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.rtb2.RtbNativeAd;

public final class s_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Argument order is first, type, second, third; c, d and e are cast differently per code, so
     * objects that don't match the code fail with ClassCastException at run time.
     */
    public s_2(Object first, int type, Object second, Object third) {
        this.b = type;
        this.c = first;
        this.d = second;
        this.e = third;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                // The slots are passed out of order: the session from e goes first, then the
                // helper from c and the future from d.
                OfflineLicenseHelper.e((DrmSession) this.e, (OfflineLicenseHelper) this.c, (SettableFuture) this.d);
                return;
            case 1:
                BasePreloadManager.c((BasePreloadManager) this.c, (PreloadException) this.d, (MediaSource) this.e);
                return;
            case 2:
                // Sets the future to the remaining license duration pair. A null pair makes
                // checkNotNull throw, so both that case and any other failure end in setException.
                SettableFuture settableFuture = (SettableFuture) this.d;
                com.google.android.exoplayer2.drm.DrmSession drmSession = (com.google.android.exoplayer2.drm.DrmSession) this.e;
                com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher eventDispatcher = ((com.google.android.exoplayer2.drm.OfflineLicenseHelper) this.c).e;
                try {
                    settableFuture.set((Pair) Assertions.checkNotNull(com.google.android.exoplayer2.drm.WidevineUtil.getLicenseDurationRemainingSec(drmSession)));
                } catch (Throwable error) {
                    settableFuture.setException(error);
                } finally {
                    // Releases the session on success and on failure, using the helper's own
                    // dispatcher from its field e.
                    drmSession.release(eventDispatcher);
                }
                return;
            case 3:
                ImpressionData impressionData = (ImpressionData) this.e;
                d5_2.b((d5_2) this.c, (ImpressionDataListener) this.d, impressionData);
                return;
            case 4:
                LevelPlayAdInfo levelPlayAdInfo = (LevelPlayAdInfo) this.e;
                hm_2.r((hm_2) this.c, (LevelPlayAdError) this.d, levelPlayAdInfo);
                return;
            case 5:
                Threads.b((AtomicReference) this.c, (Supplier) this.d, (AtomicBoolean) this.e);
                return;
            case 6:
                b_2.a((com.vungle.ads.internal.downloader.c_2) this.c, (b_2) this.d, (com.vungle.ads.internal.downloader.a_2) this.e);
                return;
            case 7:
                com.vungle.ads.internal.ui.b_2.c((com.vungle.ads.internal.ui.b_2) this.c, (Handler) this.d, (WebView) this.e);
                return;
            case 8:
                RtbNativeAd rtbNativeAd = (RtbNativeAd) this.c;
                // Gathers the ad's selection state and settings into an RtbConfig, together with
                // the price from d.
                LinkedHashMap linkedHashMap = rtbNativeAd.selectionState.extraParams;
                ArrayList arrayList = rtbNativeAd.selectionState.events;
                String adUnitId = rtbNativeAd.adUnitId;
                Double price = (Double) this.d;
                AppServices appServices = rtbNativeAd.appServices;
                boolean isBanner = rtbNativeAd.isBanner;
                // Creates the ad on the activity in e as a banner with a fixed 320 by 50 size and
                // stores the result as adListener.
                rtbNativeAd.adListener = rtbNativeAd.adContainer.createAd((Activity) this.e, AdType.BANNER, rtbNativeAd.adUnitId, rtbNativeAd.payload, new RtbAdapterOptions(320, 50), rtbNativeAd.placementId, rtbNativeAd.timeTracker, new RtbConfig(appServices, adUnitId, isBanner, linkedHashMap, price, arrayList), rtbNativeAd.selectionState);
                // Must follow the previous step, since it reads the adapter off the listener just
                // created.
                rtbNativeAd.adResponse = rtbNativeAd.adListener.adapter;
                // Queues an e_2 built with code 20 on the ad's executor, only after both fields
                // are set.
                rtbNativeAd.executor.execute(new e_2(rtbNativeAd, 20));
                return;
            default:
                x2_2.a((x2_2) this.c, (ViewGroup) this.d, (Nd) this.e);
                return;
        }
    }
}
