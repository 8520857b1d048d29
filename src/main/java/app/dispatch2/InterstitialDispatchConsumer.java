/*
 * Bundles a target and a case number into one Consumer whose accept routes the incoming value to
 * one of thirteen calls. Cases 0 to 5 forward to banner, lifecycle, CSM loader, interstitial
 * notification and MRAID code. Cases 6 to 11 and the default each set one field on a VAST model
 * builder held as the target. The target is fixed when the consumer is built, so the same builder
 * or helper receives every value passed in later.
 */
package app.dispatch2;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.Wrapper;

import java.util.Map;

public final class InterstitialDispatchConsumer implements Consumer {
    /**
     * Never reassigned; its type must match the case, otherwise accept throws a
     * ClassCastException.
     */
    public final Object target;
    public final int dispatchCase;

    public InterstitialDispatchConsumer(Object obj, int i2) {
        this.dispatchCase = i2;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.dispatchCase) {
            case 0:
                BannerViewModel.l((BannerViewModel) this.target, (AdResponse) obj);
                return;
            case 1:
                ActivityLifecycle.b((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                LifecycleAdapter.f((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 3:
                // Here the target is a Map and the value a String, and both go unchanged to the
                // loader's static helper.
                InterstitialCsmAdLoader.a((Map) this.target, (String) obj);
                return;
            case 4:
                EventListenerNotifications.f((EventListenerNotifications) this.target, (EventListener) obj);
                return;
            case 5:
                ((MraidInteractor) this.target).handleExpand((String) obj);
                return;
            case 6:
                ((Ad.Builder) this.target).setSequence((Integer) obj);
                return;
            case 7:
                ((Advertiser.Builder) this.target).setName((String) obj);
                return;
            case 8:
                ((Icon.Builder) this.target).setPxRatio((Float) obj);
                return;
            case 9:
                ((InLine.Builder) this.target).setAdServingId((String) obj);
                return;
            case 10:
                ((MediaFile.Builder) this.target).setHeight((Float) obj);
                return;
            case 11:
                ((VastBeacon.Builder) this.target).setUri((String) obj);
                return;
            // Case 12 and every number outside 0 to 11 land here, expecting a Wrapper builder
            // target and a Boolean value.
            default:
                ((Wrapper.Builder) this.target).setAllowMultipleAds((Boolean) obj);
                return;
        }
    }
}
