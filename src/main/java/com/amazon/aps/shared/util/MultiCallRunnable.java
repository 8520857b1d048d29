package com.amazon.aps.shared.util;

import android.content.Context;

import com.applovin.impl.gb_2;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.inmobi.media.d6_2;
import com.inmobi.media.g6_2;
import com.inmobi.media.ib_2;
import com.ironsource.hi_2;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.smaato.sdk.video.ad.VideoAdResponseParser;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import java.io.InputStream;
import java.util.concurrent.BlockingQueue;

/**
 * Runnable that runs one of several deferred calls, selected by
 * {@code type}, with the stored arguments.
 *
 */
public final class MultiCallRunnable implements Runnable {

    public final Object o1;
    public final Object o2;
    public final Object o3;

    public final int type;

    /**
     * Creates the runnable.
     * @param o1 the first object passed into the Runnable
     * @param o2 the second object passed into the Runnable
     * @param o3 the third object passed into the Runnable
     * @param type the type of Runnable
     */
    public MultiCallRunnable(final Object o1, final Object o2, final Object o3, final int type) {
        this.type = type;
        this.o1 = o1;
        this.o2 = o2;
        this.o3 = o3;
    }

    @Override
    public final void run() { 
        // The constructor accepts any objects. Each cast is checked only when run() executes, so a
        // mismatch throws ClassCastException on the executing thread. A null passes every cast and
        // reaches the target call as null.
        switch (type) {
            // o3 is passed without a cast, so this branch accepts any value for it.
            case 0: ApsAsyncUtil.c((ApsAsyncUtil.ApsExecutionListener)o1,(ApsResult)o2, o3);  break;
            case 1: gb_2.c((gb_2)o1,(com.applovin.impl.sdk.ad.b_2)o2, (Runnable)o3); break;
            case 2: com.applovin.impl.sdk.network.b_2.e((com.applovin.impl.sdk.network.b_2)o1,(com.applovin.impl.sdk.network.d_2)o2, (AppLovinPostbackListener)o3); break;
            case 3: DrmSessionEventListener.EventDispatcher.e((DrmSessionEventListener.EventDispatcher)o1,(DrmSessionEventListener)o2, (Exception)o3); break;
            case 4: d6_2.a((d6_2)o1,(ib_2)o2, (Context)o3 ); break;
            case 5: g6_2.e((g6_2)o1,(String)o2, (String)o3 ); break;
            case 6: hi_2.i((IronSourceError)o1,(AdInfo)o2, (hi_2)o3 ); break;
            case 7: VideoAdResponseParser.a((VideoAdResponseParser)o1, (InputStream)o2, (BlockingQueue) o3); break;
            // Every type outside 0 to 7 reaches this call, including negative values.
            default:ShowOperationState.d((ShowOperationState)o1, (UnityAds.UnityAdsShowError)o2, (String) o3); break;
        }
    }
}
