/*
 * Runnable that carries one of several unrelated deferred actions, picked by an integer code. The
 * code fixes how target is cast, so a code paired with the wrong target throws ClassCastException
 * in run. Codes 0 to 5 re-show a banner, hide a VAST element view, discard an IMA ad break, notify
 * player-state listeners, finish an AdMob banner load and tear down a video surface. Any other
 * code runs the target as a DeferredTask.
 */
package app.banner;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import admob.AdMobBannerAd;
import admob.ReflectionUtils;

import bidding.AdResponseDetails;

import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.ResponseInfo;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import imaads.ImaAdPlayer;
import imaads.ImaAdsSession;

import io.bidmachine.protobuf.Waterfall;

import java.util.ArrayList;

import overlays.OverlayListener;

import playerstate.PlayerStateNotifier;

import vastviews.VastElementPresenter;

import video.VideoSurfaceHolder;

import app.player.control.DeferredTask;

public final class DispatchedTask implements Runnable {
    /**
     * Chooses both the branch in run and the type target is cast to.
     */
    public final int action;
    public final Object target;

    public DispatchedTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    BannerAdContainer container = (BannerAdContainer) this.target;
                    // The display state may have changed between posting and running, so the
                    // layout is re-shown only while still displaying.
                    if (container.displayStateMachine.isDisplaying()) {
                        container.bannerLayout.show(null, container.containerContext, container.adUnit, container);
                    }
                    return;
                }
            case 1:
                {
                    VastElementPresenter presenter = (VastElementPresenter) this.target;
                    // The flag is cleared before the view is looked up. When getView returns null,
                    // the view work is skipped.
                    presenter.shown = false;
                    VastElementView view = presenter.getView();
                    AnimationHelper animationHelper = presenter.animationHelper;
                    com.smaato.sdk.core.util.Objects.onNotNull(view,
                            new com.smaato.sdk.core.lifecycle.b_2(animationHelper, 19));
                    return;
                }
            case 2:
                {
                    ImaAdsSession session = ((ImaAdPlayer) this.target).adsSession;
                    // A missing session or ads manager leaves nothing to discard.
                    if (session != null) {
                        AdsManager adsManager = session.adsManager;
                        if (adsManager != null) {
                            adsManager.discardAdBreak();
                        }
                    }
                    return;
                }
            case 3:
                {
                    PlayerStateNotifier notifier = (PlayerStateNotifier) this.target;
                    // Listeners are called only while the notifier is active, not suspended and
                    // not released. When skipOverlays is set, OverlayListener instances are passed
                    // over.
                    if (notifier.active && !notifier.suspended && !notifier.released) {
                        for (PlayerStateNotifier.Listener listener : (ArrayList<PlayerStateNotifier.Listener>) notifier.listeners) {
                            if (notifier.skipOverlays && listener instanceof OverlayListener) {
                                continue;
                            }
                            listener.onStateChanged();
                        }
                    }
                    return;
                }
            case 4:
                {
                    AdMobBannerAd.LoadListener listener = (AdMobBannerAd.LoadListener) this.target;
                    AdMobBannerAd bannerAd = listener.bannerAd;
                    BaseAdView adView = bannerAd.adView;
                    AdResponseDetails details = null;
                    if (adView != null) {
                        // Reads the price through the SDK's internal field chain.
                        Waterfall.Result.EstimatedPrice price = ReflectionUtils.readFieldPath(adView,
                                new String[]{"zza", "zzj", "zza", "a", "a", "k", "ae"});
                        ResponseInfo responseInfo = adView.getResponseInfo();
                        String s;
                        if (responseInfo != null) {
                            s = responseInfo.toString();
                        } else {
                            s = null;
                        }
                        // Details are built when either the price or the response text is present.
                        // With neither, or with no ad view, null is stored and passed on.
                        if (price != null || s != null) {
                            details = new AdResponseDetails(price, s);
                        }
                    }
                    // Stored on the ad before the callback runs, so onLoaded sees the same details
                    // on the ad.
                    bannerAd.setResponseDetails(details);
                    listener.callback.onLoaded(bannerAd, details);
                    return;
                }
            case 5:
                {
                    VideoSurfaceHolder holder = (VideoSurfaceHolder) this.target;
                    Surface surface = holder.surface;
                    // Listeners hear of destruction only when a surface exists. The texture is
                    // then released before the surface.
                    if (surface != null) {
                        for (VideoSurfaceHolder.SurfaceListener surfaceListener : holder.listeners) {
                            surfaceListener.onSurfaceDestroyed();
                        }
                    }
                    SurfaceTexture surfaceTexture = holder.surfaceTexture;
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    if (surface != null) {
                        surface.release();
                    }
                    // Both fields are nulled, so a second run makes no listener calls and releases
                    // nothing.
                    holder.surfaceTexture = null;
                    holder.surface = null;
                    return;
                }
            default:
                ((DeferredTask) this.target).execute();
                return;
        }
    }
}
