/*
 * Maps a case number, fixed together with a target when the consumer is built, to one of
 * twenty-one actions run each time accept gets a value. Most branches cast the target and value
 * and make one call: banner requests, repository results, web view callbacks, interstitial and
 * rewarded events, MRAID handling, HTML building and VAST builder setters. The video branches do
 * more than a single call. Case 18 reads duration and current volume from the player at accept
 * time. The default first pulls the current surface from a holder and only then notifies. Every
 * branch ends with its own return.
 */
package app.dispatch2;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.model.AdRequest;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;

import java.util.LinkedList;

public final class SdkDispatchConsumer implements Consumer {
    public final Object target;
    /**
     * Selects one of cases 0 to 19; any other number, for example 20, runs the surface branch at
     * the end.
     */
    public final int dispatchCase;

    public SdkDispatchConsumer(Object obj, int i2) {
        this.dispatchCase = i2;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.dispatchCase) {
            case 0:
                BannerViewModel.m((BannerViewModel) this.target, (AdRequest) obj);
                return;
            case 1:
                LifecycleAdapter.a((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                // The target is itself a Consumer, so this case passes one callback into the
                // repository helper together with the response.
                SmaatoSdkRepository.k((Consumer) this.target, (AdResponse) obj);
                return;
            case 3:
                BaseWebViewClient.a((String) this.target, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 4:
                ((EventListener) this.target).onAdImpression((InterstitialAd) obj);
                return;
            case 5:
                EventListenerNotifications.g((EventListenerNotifications) this.target, (EventListener) obj);
                return;
            case 6:
                ((com.smaato.sdk.rewarded.EventListener) this.target).onAdClicked((RewardedInterstitialAd) obj);
                return;
            case 7:
                ((MraidInteractor) this.target).handleUrlOpen((String) obj);
                return;
            case 8:
                MraidPresenterImpl.j((Boolean) this.target, (Consumer) obj);
                return;
            case 9:
                RichMediaHtmlUtils.c((StringBuilder) this.target, (Boolean) obj);
                return;
            case 10:
                ((Ad.Builder) this.target).setId((String) obj);
                return;
            case 11:
                ((Advertiser.Builder) this.target).setId((String) obj);
                return;
            case 12:
                ((Icon.Builder) this.target).setApiFramework((String) obj);
                return;
            case 13:
                ((Linear.Builder) this.target).setDuration((String) obj);
                return;
            case 14:
                ((MediaFile.Builder) this.target).setWidth((Float) obj);
                return;
            case 15:
                ((StaticResource.Builder) this.target).setUri((String) obj);
                return;
            case 16:
                ((VastBeacon.Builder) this.target).setId((String) obj);
                return;
            case 17:
                // The Tracking target and the LinkedList value go to the tracker helper together;
                // the list is the object the caller passed to accept.
                VastEventTrackerCreator.a((Tracking) this.target, (LinkedList) obj);
                return;
            case 18: {
                // Duration and volume are read when accept runs, so the value receives the
                // player's state at that moment, not at construction.
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2) obj).c(videoPlayer.getDuration(), videoPlayer.getCurrentVolume());
                return;
            }
            case 19:
                VideoPlayerView.f((Surface) this.target, (com.smaato.sdk.video.vast.vastplayer.b_2) obj);
                return;
            default:
                // The surface holder is the target and the destroyed listener is the value, the
                // reverse of most cases in this switch.
                SurfaceHolder surfaceHolder = (SurfaceHolder) this.target;
                VastSurfaceHolder.OnSurfaceDestroyedListener onSurfaceDestroyedListener = (VastSurfaceHolder.OnSurfaceDestroyedListener) obj;
                Surface surface = surfaceHolder.getSurface();
                // When the holder returns no surface the listener is skipped, so it is only ever
                // called with a non-null Surface.
                if (surface != null) {
                    onSurfaceDestroyedListener.onSurfaceDestroyed(surface);
                    return;
                }
                return;
        }
    }
}
