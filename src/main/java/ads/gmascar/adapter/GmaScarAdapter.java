/*
 * Starts interstitial, rewarded and banner loads. Each override builds a loader from the context,
 * the request, signalConfig and the inherited d. It then attaches a load callback that wraps the
 * handler and the loader, and hands a Runnable to AdRequestBuilder.post instead of loading inline.
 * For interstitial and rewarded ads, that Runnable calls load with a listener whose onAdLoaded
 * passes the request id and the loader to the adapter's b.put. The banner path instead wraps its
 * loader in a DeferredActionTask.
 */
package ads.gmascar.adapter;

import android.content.Context;

import app.media.util.AdRequestBuilder;
import app.ui.DeferredActionTask;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import scar.AdRequest2;

import signals.SignalConfig;

import loaders.BannerAdLoader2;
import loaders.BannerLoadCallback;
import loaders.InterstitialAdLoader2;
import loaders.InterstitialLoadCallback;
import loaders.RewardedAdLoader2;
import loaders.RewardedLoadCallback;

public final class GmaScarAdapter extends j_2 {
    /**
     * Read only when a loader is constructed, so it must be assigned before a load call for that
     * load to use it.
     */
    public SignalConfig signalConfig;

    public GmaScarAdapter(com.unity3d.scar.adapter.common.d_2 d) {
        super(d);
    }

    @Override
    public final void b(Context context, AdRequest2 adRequest, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        InterstitialAdLoader2 interstitialAdLoader2 = new InterstitialAdLoader2(context, adRequest, signalConfig, d, 1);
        interstitialAdLoader2.loadCallback = new InterstitialLoadCallback(scarInterstitialAdHandler, interstitialAdLoader2);

        AdRequestBuilder.post(new InterstitialLoadTask(this, interstitialAdLoader2, adRequest));
    }

    @Override
    public final void c(Context context, AdRequest2 adRequest, ScarRewardedAdHandler scarRewardedAdHandler) {
        RewardedAdLoader2 rewardedAdLoader2 = new RewardedAdLoader2(context, adRequest, signalConfig, d, 1);
        rewardedAdLoader2.loadCallback = new RewardedLoadCallback(scarRewardedAdHandler, rewardedAdLoader2);

        AdRequestBuilder.post(new RewardedLoadTask(this, rewardedAdLoader2, adRequest));
    }

    @Override
    public final void a(Context context, BannerView bannerView, AdRequest2 adRequest, int i, int i2, ScarBannerAdHandler scarBannerAdHandler) {
        BannerAdLoader2 bannerAdLoader2 = new BannerAdLoader2(context, adRequest, signalConfig, d, 1);
        bannerAdLoader2.bannerView = bannerView;
        bannerAdLoader2.width = i;
        bannerAdLoader2.height = i2;
        // Each banner load gets its own new AdView, so concurrent banner loads never share one
        // view.
        bannerAdLoader2.adView = new AdView(context);

        bannerAdLoader2.loadCallback = new BannerLoadCallback(scarBannerAdHandler, bannerAdLoader2);

        AdRequestBuilder.post(new DeferredActionTask(bannerAdLoader2, 1));
    }
}
