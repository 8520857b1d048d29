/*
 * Binds one target object at construction and, on each accept, combines it with the accepted value
 * in one of nineteen actions chosen by caseIndex. The actions cover lifecycle observer
 * notification, interstitial listeners, MRAID callbacks, browser wiring, VAST model builders,
 * error collection and surface attachment. Because both fields are final, one instance can be
 * handed around as a Consumer and applied to many values, and each value meets the same action and
 * the same target.
 */
package com.smaato.sdk.core.lifecycle;

import android.content.Intent;
import android.widget.ImageButton;

import com.smaato.sdk.core.browser.BrowserComponents;
import com.smaato.sdk.core.browser.BrowserComponents.BrowserComponentsHolder;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.parser.VideoClicksParser;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;
import com.smaato.sdk.video.vast.vastplayer.VastPlayerHost;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

import java.util.ArrayList;
import java.util.LinkedList;

import callbacks.IntentRunnable;

// Consumer whose action is selected by caseIndex and applied to target and the accepted value.
public final class AdAdapterBase implements com.smaato.sdk.core.util.fi.Consumer {
    /**
     * Indexes 0 to 17 have their own cases, and any other value, such as 18 or 42, goes to the
     * default branch. The default expects target to be a Surface and the value a VastPlayerHost.
     */
    public final int caseIndex;
    /**
     * Serves as the receiver or first argument of the chosen action, and its expected type differs
     * per branch. Index and target must be built as a matching pair, or the cast in accept throws
     * ClassCastException.
     */
    public final Object target;

    public AdAdapterBase(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.caseIndex) {
            case 0:
                AndroidXLifecycle.notifyObserver((AndroidXLifecycle)this.target, (Lifecycle.Observer)obj);
                return;
            case 1:
                ViewLifecycle.notifyObserver((ViewLifecycle)this.target, (Lifecycle.Observer)obj);
                return;
            case 2:
                ((EventListener)obj).onAdOpened((InterstitialAd)this.target);
                return;
            case 3:
                InterstitialAdBaseDelegate.setupCloseButton((InterstitialAdBaseDelegate)this.target, (ImageButton)obj);
                return;
            case 4:
                EventListenerNotifications.dispatchToListener((EventListenerNotifications)this.target, (EventListener)obj);
                return;
            case 5:
                ((EventListener)this.target).onAdOpened((InterstitialAd)obj);
                return;
            case 6:
                ((ResizeManager.Listener)obj).onCloseClicked(((ResizeManager)this.target).closeableLayout.getCloseButton());
                return;
            case 7:
                // The Tracking element is bound once, so every accepted LinkedList is passed
                // together with the same element.
                VastEventTrackerCreator.collectTracking((Tracking)this.target, (LinkedList)obj);
                return;
            case 8:
                MraidJsProperties.notifyError((MraidException)this.target, (ErrorListener)obj);
                return;
            case 9:
                MraidInteractor.applyPlacementType((PlacementType)this.target, (MraidInteractor.Callback)obj);
                return;
            case 10:
                ((MraidInteractor)this.target).handleAddEventListener((String)obj);
                return;
            case 11:
                final BrowserComponentsHolder browserComponentsHolder = (BrowserComponentsHolder)this.target;
                // Every call builds a new IntentRunnable from the holder and the accepted Intent
                // before the listener field is handed to Objects.onNotNull with it.
                com.smaato.sdk.core.util.Objects.onNotNull(browserComponentsHolder.browserComponents.listener,
                        new IntentRunnable(0, browserComponentsHolder, (Intent) obj));
                return;
            case 12:
                SmaatoSdkBrowserActivity.bindBrowserComponents((SmaatoSdkBrowserActivity)this.target, (BrowserComponents)obj);
                return;
            case 13:
                ((Companion.Builder)this.target).setId((String)obj);
                return;
            case 14:
                ((Icon.Builder)this.target).setXPosition((String)obj);
                return;
            case 15:
                ((JavaScriptResource.Builder)this.target).setUri((String)obj);
                return;
            case 16:
                ((Tracking.Builder)this.target).setOffset((String)obj);
                return;
            case 17:
                // The list is the bound target, so each accepted Exception goes to addError
                // together with that same ArrayList.
                VideoClicksParser.addError((ArrayList)this.target, (Exception)obj);
                return;
            default:
                VideoPlayerView.attachSurface((android.view.Surface)this.target, (VastPlayerHost)obj);
                return;
        }
    }
}
