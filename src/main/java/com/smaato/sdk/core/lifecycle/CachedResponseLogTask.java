/*
 * Binds a target at construction and applies one of seventeen actions to it and each accepted
 * value, selected by caseIndex. The actions include lifecycle dispatch, visibility checks,
 * interstitial close and listener notifications, map filling, rich media signals, MRAID
 * orientation, presenter wiring and VAST builder setters. The final index and target make each
 * instance a reusable Consumer that repeats the same action against the same bound object for
 * every value it receives.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastEvent;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

// Consumer whose action is selected by caseIndex and applied to target and the accepted value.
public final class CachedResponseLogTask implements com.smaato.sdk.core.util.fi.Consumer {
    /**
     * Indexes 0 to 15 have their own cases; any other value, such as 16 or -3, runs the default
     * setCreatives branch.
     */
    public final int caseIndex;
    /**
     * Has a type that must match the chosen branch. For example, index 6 expects a HashMap and
     * index 10 a MraidPresenterImpl; a mismatch throws ClassCastException inside accept.
     */
    public final Object target;

    public CachedResponseLogTask(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                AndroidXLifecycle.dispatchToObserver((AndroidXLifecycle)this.target, (Lifecycle.Observer)obj);
                return;
            case 1:
                ViewLifecycle.dispatchToObserver((ViewLifecycle)this.target, (Lifecycle.Observer)obj);
                return;
            case 2:
                ViewVisibilityObserver.checkVisibility((ViewVisibilityObserver)this.target, (android.view.View)obj);
                return;
            case 3:
                ((EventListener)obj).onAdClosed((InterstitialAd)this.target);
                return;
            case 4:
                EventListenerNotifications.notifyListener((EventListenerNotifications)this.target, (EventListener)obj);
                return;
            case 5:
                ((EventListener)this.target).onAdClosed((InterstitialAd)obj);
                return;
            case 6:
                // The argument order is reversed from the other static calls: the accepted String
                // goes first and the bound HashMap second.
                RewardedCsmAdLoader.putIntoMap((String)obj, (HashMap)this.target);
                return;
            case 7:
                // The accepted value must be a Whatever and is paired with the bound content view.
                RichMediaAdContentView.handleSignal((RichMediaAdContentView)this.target, (com.smaato.sdk.core.util.Whatever)obj);
                return;
            case 8:
                VastEventTrackerCreator.addTracking((Tracking)this.target, (LinkedList)obj);
                return;
            case 9:
                MraidInteractor.applyOrientationProperties((MraidOrientationProperties)this.target, (MraidInteractor.Callback)obj);
                return;
            case 10:
                MraidPresenterImpl.attachContentView((MraidPresenterImpl)this.target, (RichMediaAdContentView)obj);
                return;
            case 11:
                ((Companion.Builder)this.target).setCompanionClickThrough((String)obj);
                return;
            case 12:
                ((Icon.Builder)this.target).setHeight((Float)obj);
                return;
            case 13:
                ((JavaScriptResource.Builder)this.target).setBrowserOptional((String)obj);
                return;
            case 14:
                ((MediaFile.Builder)this.target).setApiFramework((String)obj);
                return;
            case 15:
                ((Tracking.Builder)this.target).setVastEvent((VastEvent)obj);
                return;
            default:
                ((Wrapper.Builder)this.target).setCreatives((List)obj);
                return;
        }
    }
}
