/*
 * Keeps a bound target and, on each accept, performs one of sixteen actions selected by caseIndex,
 * using that target and the accepted value. The actions include lifecycle notification, handler
 * hand-off, interstitial TTL and load events, video module dependency registration, MRAID app
 * orientation, VAST builder setters and player view binding. Since index and target never change,
 * one instance applies identical work to every value it is given.
 */
package com.smaato.sdk.core.lifecycle;

import android.os.Handler;

import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

// Consumer whose action is selected by caseIndex and applied to target and the accepted value.
public final class CachedResponsePriceLogTask implements com.smaato.sdk.core.util.fi.Consumer {
    /**
     * Indexes 0 to 14 have their own cases; any other value, for example 15 or 99, goes to
     * bindPlayerView in the default branch.
     */
    public final int caseIndex;
    /**
     * Is interpreted differently by each branch, so index and target must be constructed together
     * to match; otherwise the cast in accept throws ClassCastException.
     */
    public final Object target;

    public CachedResponsePriceLogTask(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ActivityLifecycle.notifyObserver((ActivityLifecycle)this.target, (Lifecycle.Observer)obj);
                return;
            case 1:
                // The Handler is the accepted value, so the owner is bound once and can be paired
                // with whatever Handler each caller supplies.
                ProcessLifecycleOwner.runOnHandler((ProcessLifecycleOwner)this.target, (Handler)obj);
                return;
            case 2:
                ((EventListener)obj).onAdTTLExpired((InterstitialAd)this.target);
                return;
            case 3:
                ((EventListener)this.target).onAdLoaded((InterstitialAd)obj);
                return;
            case 4:
                VideoModuleInterface.registerModuleDependencies((VideoModuleInterface)this.target, (com.smaato.sdk.core.di.DiRegistry)obj);
                return;
            case 5:
                MraidInteractor.applyAppOrientation((MraidAppOrientation)this.target, (MraidInteractor.Callback)obj);
                return;
            case 6:
                ((Ad.Builder)this.target).setId((String)obj);
                return;
            case 7:
                ((Advertiser.Builder)this.target).setName((String)obj);
                return;
            case 8:
                ((Companion.Builder)this.target).setExpandedWidth((Float)obj);
                return;
            case 9:
                ((Creative.Builder)this.target).setApiFramework((String)obj);
                return;
            case 10:
                ((Icon.Builder)this.target).setOffset((String)obj);
                return;
            case 11:
                ((InLine.Builder)this.target).setAdServingId((String)obj);
                return;
            case 12:
                ((MediaFile.Builder)this.target).setMinBitrate((Integer)obj);
                return;
            case 13:
                ((StaticResource.Builder)this.target).setCreativeType((StaticResource.CreativeType)obj);
                return;
            case 14:
                ((Wrapper.Builder)this.target).setFollowAdditionalWrappers((Boolean)obj);
                return;
            default:
                // The default receives the bound presenter together with the accepted player view.
                VastVideoPlayerPresenter.bindPlayerView((VastVideoPlayerPresenter)this.target, (VastVideoAdPlayerView)obj);
                return;
        }
    }
}
