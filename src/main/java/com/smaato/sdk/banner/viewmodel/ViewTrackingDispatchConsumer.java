/*
 * Packs a one-argument callback as an integer selector plus a captured object, so one class
 * represents eighteen actions across banner, lifecycle, interstitial, rewarded, rich media,
 * open-measurement and VAST code. accept switches on the selector fixed at construction, casts
 * both the captured object and the argument to the branch's types, then invokes a listener, a
 * builder setter, a static helper or, in one branch, a plain field assignment. The fields never
 * change, so repeated calls act on the same target.
 */
package com.smaato.sdk.banner.viewmodel;

import android.view.View;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.WrapperParser;
import com.smaato.sdk.video.vast.vastplayer.VastPlayerHost;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;

import java.util.List;

/**
 * Consumer whose action is selected by {@code id} and applied to the captured {@code target}.
 */
public final class ViewTrackingDispatchConsumer implements Consumer {

    /**
     * Cases 0 through 16 are explicit; every other value, including negatives, falls to the
     * default branch.
     */
    public final int id;
    /**
     * Its runtime type must match the selected branch's cast, or accept throws ClassCastException.
     */
    public final Object target;

    public ViewTrackingDispatchConsumer(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Example: with id 10 the argument string becomes the id of the captured Creative.Builder;
        // with id 17 the default branch hands the captured View to the ViewabilityTracker
        // argument.
        switch (this.id) {
            case 0:
                ((BannerView.EventListener) this.target).onAdClicked((BannerView) obj);
                return;
            case 1:
                ActivityLifecycle.relayToObserver((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                LifecycleAdapter.relayToObserver((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 3:
                ((InterstitialAdBaseDelegate.VideoListenerBinder) this.target).outer.videoActivityLifecycleListener = (SmaatoSdkViewDelegate.VideoActivityLifecycleListener) obj;
                return;
            case 4:
                EventListenerNotifications.forwardToListener((EventListenerNotifications) this.target, (EventListener) obj);
                return;
            case 5:
                RichMediaAdContentView.handleResizeManager((RichMediaAdContentView) this.target, (ResizeManager) obj);
                return;
            case 6:
                ((com.smaato.sdk.rewarded.EventListener) this.target).onCompanionAdClicked((RewardedInterstitialAd) obj);
                return;
            case 7:
                MraidInteractor.notifyInteractor((MraidInteractor) this.target, (MraidInteractor.Callback) obj);
                return;
            case 8:
                MraidPresenterImpl.handleFlagChange((MraidPresenterImpl) this.target, (Boolean) obj);
                return;
            case 9:
                ((AdParameters.Builder) this.target).setParameters((String) obj);
                return;
            case 10:
                ((Creative.Builder) this.target).setId((String) obj);
                return;
            case 11:
                ((IconClicks.Builder) this.target).setIconClickThrough((String) obj);
                return;
            case 12:
                ((InLine.Builder) this.target).setDescription((String) obj);
                return;
            case 13:
                ((MediaFile.Builder) this.target).setCodec((String) obj);
                return;
            case 14:
                ((Verification.Builder) this.target).setVerificationParameters((String) obj);
                return;
            case 15:
                // The captured list collects the exception passed in as the argument.
                WrapperParser.addError((List) this.target, (Exception) obj);
                return;
            case 16:
                VastPlayerHost.VastPlayerCallback vastPlayerCallback = (VastPlayerHost.VastPlayerCallback) obj;
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                // Duration and volume are read from the player when accept runs, so the callback
                // gets the values current at that moment, not those at construction.
                vastPlayerCallback.onPlaybackInfoAvailable(videoPlayer.getDuration(), videoPlayer.getCurrentVolume());
                return;
            default:
                // The captured View is the data here; the tracker arrives as the argument.
                OMTrackingRemoteSource.trackView((View) this.target, (ViewabilityTracker) obj);
                return;
        }
    }
}
