/*
 * Packs a one-argument callback as an integer selector plus a captured object, so one class
 * represents thirteen actions across lifecycle, interstitial, rewarded, MRAID and VAST parsing
 * code. accept switches on the selector set at construction, casts the captured object and the
 * argument to that branch's types, and passes them to a listener, a builder setter or a static
 * helper. Both fields are final, so each call on an instance reaches the same target.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.AdSystem;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.parser.CompanionParser;

import java.util.List;

/**
 * Consumer whose action is selected by {@code id} and applied to the captured {@code target}.
 */
public final class LifecycleDispatchConsumer implements Consumer {

    /**
     * Cases 0 through 11 are explicit; any other value, negative ones included, runs the default
     * branch.
     */
    public final int id;
    /**
     * Must match the runtime type that the selected branch casts to, or accept throws
     * ClassCastException.
     */
    public final Object target;

    public LifecycleDispatchConsumer(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Example: with id 11 the argument, a boxed Float, becomes the captured
        // MediaFile.Builder's height; with id 12 the default branch sets the captured
        // UniversalAdId.Builder's value from the argument string.
        switch (this.id) {
            case 0:
                ActivityLifecycle.forwardToObserver((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                LifecycleAdapter.forwardToObserver((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                ((EventListener) this.target).onAdClosed((InterstitialAd) obj);
                return;
            case 3:
                VideoModuleInterface.registerComponents((VideoModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 4:
                ((com.smaato.sdk.rewarded.EventListener) this.target).onAdReward((RewardedInterstitialAd) obj);
                return;
            case 5:
                // The captured location properties are the data; the MRAID callback arrives as the
                // argument.
                MraidInteractor.notifyLocationProperties((MraidLocationProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            case 6:
                MraidPresenterImpl.onSignal((MraidPresenterImpl) this.target, (Whatever) obj);
                return;
            case 7:
                ((AdSystem.Builder) this.target).setServerName((String) obj);
                return;
            case 8:
                ((CompanionAds.Builder) this.target).setRequired((CompanionAds.Required) obj);
                return;
            case 9:
                // The captured list receives the exception passed as the argument.
                CompanionParser.addError((List) this.target, (Exception) obj);
                return;
            case 10:
                ((Companion.Builder) this.target).setAltText((String) obj);
                return;
            case 11:
                ((MediaFile.Builder) this.target).setHeight((Float) obj);
                return;
            default:
                ((UniversalAdId.Builder) this.target).setValue((String) obj);
                return;
        }
    }
}
