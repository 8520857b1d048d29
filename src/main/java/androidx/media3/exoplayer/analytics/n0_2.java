/*
 * Holds three untyped slots that four unrelated callbacks read, each casting them differently:
 * setMediaUrl treats b as an SAAd, accept as an AdsMediaSource, get as an AdUnitCache and invoke
 * as an EventTime. No kind field exists, so the method called must match how the slots were
 * filled.
 */
package androidx.media3.exoplayer.analytics;

import waterfall.AdHandle;
import waterfall.AdUnitCache;

import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import io.bidmachine.NetworkAdUnit;

import logging.Supplier2;

import app.ads.response.ResponseCallback;

import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SAMedia;
import tv.superawesome.lib.samodelspace.saad.SAResponse;

import util.ListenerDispatcher;
import util.ValueConsumer;

public final class n0_2 implements ListenerDispatcher.Event, ValueConsumer, Supplier2 {
    public final Object b;
    public final Object c;
    public final Object d;

    public n0_2(Object owner, Object callback, Object data) {
        this.b = owner;
        this.c = callback;
        this.d = data;
    }


    /**
     * Writes url into the ad's media record and sets f to whether a url was given, then resumes
     * the stored callback with the saved response; a null url still triggers the callback, with f
     * false.
     */
    public void setMediaUrl(String url) {
        SAMedia media = ((SAAd) this.b).t.q.r;
        media.c = url;
        media.f = url != null;
        ((ResponseCallback) this.c).onResponse((SAResponse) this.d);
    }

    @Override
    public void accept(Object filter) {
        // c passes through untyped, and the listener argument is the only value supplied at call
        // time.
        HlsInterstitialsAdsLoader.h((AdsMediaSource) this.b, this.c, (androidx.media3.common.q0_2) this.d, (HlsInterstitialsAdsLoader.Listener) filter);
    }


    @Override
    public Object get() {
        AdUnitCache adUnitCache = (AdUnitCache) this.b;
        // getClass serves only as a null check on the cache before its counts are read.
        adUnitCache.getClass();
        String id = ((NetworkAdUnit) this.c).getId();
        AdHandle adHandle = (AdHandle) this.d;
        // Formats the reservation counts per handle key; with reservedCount 2 and capacity 5 the
        // text ends in "2 / 5)".
        return String.format("Reserve ad (networkAdUnitId - %s, %s, %s / %s)", id, adHandle, Integer.valueOf(adUnitCache.reservedCount(adHandle.key)), Integer.valueOf(adUnitCache.capacity(adHandle.key)));
    }


    @Override
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.x((AnalyticsListener.EventTime) this.b, (androidx.media3.common.t_2) this.c, (DecoderReuseEvaluation) this.d, (AnalyticsListener) listener);
    }
}
