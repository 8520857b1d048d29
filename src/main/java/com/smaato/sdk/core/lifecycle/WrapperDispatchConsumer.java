/*
 * Packs a one-argument callback as an integer selector plus a captured object, so one class stands
 * for fifteen actions across lifecycle, open-measurement, interstitial, MRAID, browser and VAST
 * parsing code. accept switches on the selector fixed at construction, casts the captured object
 * and the argument to that branch's types, and forwards them to a listener, builder setter or
 * static helper. Both fields are final, so every call reaches the same target.
 */
package com.smaato.sdk.core.lifecycle;

import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.openmeasurement.DiOMLayer;
import com.smaato.sdk.core.openmeasurement.ViewabilityPlugin;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.InLineParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumer whose action is selected by {@code id} and applied to the captured {@code target}.
 */
public final class WrapperDispatchConsumer implements Consumer {

    /**
     * Cases 0 through 13 are explicit; every other value, negative ones included, reaches the
     * default branch.
     */
    public final int id;
    /**
     * Must match the runtime type the selected branch casts to, or accept throws
     * ClassCastException.
     */
    public final Object target;

    public WrapperDispatchConsumer(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Example: with id 12 the argument, a boxed Integer, becomes the captured
        // MediaFile.Builder's bitrate; with id 14 the default branch gives the captured
        // Wrapper.Builder the argument list as its verifications.
        switch (this.id) {
            case 0:
                ActivityLifecycle.notifyObserver((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 1:
                // The captured registry is the first argument and the plugin arrives as the call's
                // argument.
                DiOMLayer.registerPlugin((DiRegistry) this.target, (ViewabilityPlugin) obj);
                return;
            case 2:
                ((EventListener) this.target).onAdClicked((InterstitialAd) obj);
                return;
            case 3:
                InterstitialAdBaseViewModel.handleError((InterstitialAdBaseViewModel) this.target, (Throwable) obj);
                return;
            case 4:
                // The captured state is the data; the MRAID callback is the argument.
                MraidInteractor.notifyState((MraidStateMachineFactory.State) this.target, (MraidInteractor.Callback) obj);
                return;
            case 5:
                MraidPresenterImpl.handleAdContentView((MraidPresenterImpl) this.target, (RichMediaAdContentView) obj);
                return;
            case 6:
                // The captured string is shown in the TextView passed as the argument.
                SmaatoSdkBrowserActivity.showText((String) this.target, (TextView) obj);
                return;
            case 7:
                ((Companion.Builder) this.target).setAssetHeight((Float) obj);
                return;
            case 8:
                ((Creative.Builder) this.target).setAdId((String) obj);
                return;
            case 9:
                ((Icon.Builder) this.target).setDuration((String) obj);
                return;
            case 10:
                // The target must be an ArrayList, not just any List, or the cast fails.
                InLineParser.addError((ArrayList) this.target, (Exception) obj);
                return;
            case 11:
                ((Linear.Builder) this.target).setSkipOffset((String) obj);
                return;
            case 12:
                ((MediaFile.Builder) this.target).setBitrate((Integer) obj);
                return;
            case 13:
                ((VastBeacon.Builder) this.target).setUri((String) obj);
                return;
            default:
                ((Wrapper.Builder) this.target).setAdVerifications((List) obj);
                return;
        }
    }
}
