/*
 * Packs a one-argument callback as an integer selector plus a captured object, giving one class
 * twenty actions across lifecycle, interstitial, rich media, media player, MRAID and VAST view
 * code. accept switches on the selector fixed at construction, casts the captured object and the
 * argument to that branch's types, and forwards them to a listener, builder setter, view method or
 * static helper. In some branches the captured object is the data and the argument the receiver,
 * in others the reverse. Fields never change, so every call uses the same target.
 */
package com.smaato.sdk.core.lifecycle;

import android.widget.TextView;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaLayoutListener;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/**
 * Consumer whose action is selected by {@code id} and applied to the captured {@code target}.
 */
public final class ViewUpdateDispatchConsumer implements Consumer {

    /**
     * Cases 0 through 18 are explicit; every other value, including negatives, goes to the default
     * branch.
     */
    public final int id;
    /**
     * Its runtime type must match the chosen branch's cast, or accept throws ClassCastException.
     */
    public final Object target;

    public ViewUpdateDispatchConsumer(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Example: with id 13 the argument must be a boxed Integer and becomes the captured
        // Creative.Builder's sequence; with id 19 the default branch has the captured
        // AnimationHelper show the argument view.
        switch (this.id) {
            case 0:
                ActivityLifecycle.dispatchToObserver((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                LifecycleAdapter.dispatchToObserver((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                // The captured Long is the data and the TextView to update is the argument.
                InterstitialAdActivity.updateTimerText((Long) this.target, (TextView) obj);
                return;
            case 3:
                ((EventListener) this.target).onCompanionAdImpressed((InterstitialAd) obj);
                return;
            case 4:
                ((InterstitialAdBaseViewModel) this.target).onAdLoadingSucceeded((AdResponse) obj);
                return;
            case 5:
                RichMediaAdContentView.handleLayoutListener((RichMediaAdContentView) this.target, (RichMediaLayoutListener) obj);
                return;
            case 6:
                SystemMediaPlayer.notifyVolumeListener((SystemMediaPlayer) this.target, (VideoPlayer.OnVolumeChangeListener) obj);
                return;
            case 7:
                RewardedAdEventListenerNotifications.forwardToListener((RewardedAdEventListenerNotifications) this.target, (com.smaato.sdk.rewarded.EventListener) obj);
                return;
            case 8:
                RichMediaLightModuleInterface.registerDependencies((RichMediaLightModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 9:
                // Runs the action, then schedules the next repetition.
                RepeatableActionScheduler.RepeatingTask task = (RepeatableActionScheduler.RepeatingTask) this.target;
                ((Runnable) obj).run();
                // Scheduling comes after the run, so if the action throws, the next repetition is
                // never scheduled.
                task.outer.schedule();
                return;
            case 10:
                // The captured Boolean is the data; the callback arrives as the argument.
                MraidInteractor.notifyFlag((Boolean) this.target, (MraidInteractor.Callback) obj);
                return;
            case 11:
                ((Advertiser.Builder) this.target).setId((String) obj);
                return;
            case 12:
                ((Companion.Builder) this.target).setAssetWidth((Float) obj);
                return;
            case 13:
                ((Creative.Builder) this.target).setSequence((Integer) obj);
                return;
            case 14:
                ((Icon.Builder) this.target).setProgram((String) obj);
                return;
            case 15:
                ((MediaFile.Builder) this.target).setId((String) obj);
                return;
            case 16:
                ((VastBeacon.Builder) this.target).setId((String) obj);
                return;
            case 17:
                ((VideoPlayerView) this.target).setSkipButtonSize(((VideoSettings) obj).closeButtonSize);
                return;
            case 18:
                // The captured string is the value handed to the presenter that arrives as the
                // argument.
                VastElementView.forwardValueToPresenter((String) this.target, (VastElementPresenter) obj);
                return;
            default:
                ((AnimationHelper) this.target).showWithAnim((VastElementView) obj);
                return;
        }
    }
}
