/*
 * Packs a one-argument callback as an integer selector plus a captured object, letting a single
 * class stand in for fourteen actions spread over banner, interstitial, rewarded, MRAID and VAST
 * code. accept switches on the selector fixed at construction, casts the captured object and the
 * argument to the branch's types, and forwards them to a listener method, a builder setter or a
 * static helper. Both fields are final, so repeated calls always reach the same target.
 */
package com.smaato.sdk.banner.viewmodel;

import android.graphics.Rect;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.AdSystem;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

/**
 * Consumer whose action is selected by {@code id} and applied to the captured {@code target}.
 */
public final class NotificationDispatchConsumer implements Consumer {

    /**
     * Cases 0 through 12 are explicit; any other value, negative ones included, reaches the
     * default branch.
     */
    public final int id;
    /**
     * Must have the runtime type the selected branch casts to, or accept fails with
     * ClassCastException.
     */
    public final Object target;

    public NotificationDispatchConsumer(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Example: with id 9 the target is taken as an AdSystem.Builder and the argument string
        // becomes its version; with id 13 the default branch calls onVideoComplete on the captured
        // SkipButtonVisibilityManager.
        switch (this.id) {
            case 0:
                ((BannerView.EventListener) this.target).onAdImpression((BannerView) obj);
                return;
            case 1:
                LifecycleAdapter.notifyObserver((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                InterstitialAdActivity.updateFlag((InterstitialAdActivity) this.target, (Boolean) obj);
                return;
            case 3:
                EventListenerNotifications.notifyListener((EventListenerNotifications) this.target, (EventListener) obj);
                return;
            case 4:
                VideoModuleInterface.registerFactories((VideoModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 5:
                RewardedAdEventListenerNotifications.notifyListener((RewardedAdEventListenerNotifications) this.target, (com.smaato.sdk.rewarded.EventListener) obj);
                return;
            case 6:
                // The captured value is a name string and the argument a BiConsumer, reversing the
                // usual split where the argument carries the data.
                MraidJsMethods.invokeWithName((String) this.target, (BiConsumer) obj);
                return;
            case 7:
                // The captured Rect is the data; the MRAID callback arrives as the argument.
                MraidInteractor.notifyRect((Rect) this.target, (MraidInteractor.Callback) obj);
                return;
            case 8:
                ((AdParameters.Builder) this.target).setXmlEncoded((Boolean) obj);
                return;
            case 9:
                ((AdSystem.Builder) this.target).setVersion((String) obj);
                return;
            case 10:
                ((Companion.Builder) this.target).setRenderingMode((String) obj);
                return;
            case 11:
                ((MediaFile.Builder) this.target).setWidth((Float) obj);
                return;
            case 12:
                ((UniversalAdId.Builder) this.target).setIdValue((String) obj);
                return;
            default:
                ((SkipButtonVisibilityManager) this.target).onVideoComplete((VideoPlayerView) obj);
                return;
        }
    }
}
