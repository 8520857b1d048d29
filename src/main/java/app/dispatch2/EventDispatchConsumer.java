/*
 * Packs one target object and a case number into a single Consumer, so one class can stand in for
 * many different one-argument callbacks. The constructor fixes both values. Each later accept call
 * casts the stored target and the incoming value to the types its case expects, then makes one
 * call with them. The cases cover banner and rewarded listener events, lifecycle and MRAID
 * helpers, resize notification, VAST model builder setters and, for any other case number, an
 * animation helper. A case number that does not match the value's type fails with a
 * ClassCastException when accept runs, not at construction.
 */
package app.dispatch2;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.AdSystem;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class EventDispatchConsumer implements Consumer {
    /**
     * Receiver, or first argument, for the chosen case; its runtime type must match what that case
     * casts it to.
     */
    public final Object target;
    /**
     * Selects the branch in accept: 0 to 13 have their own branch, and every other value,
     * negatives included, falls to the default.
     */
    public final int dispatchCase;

    public EventDispatchConsumer(Object obj, int i2) {
        this.dispatchCase = i2;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // No case falls through, because each branch returns right after its single call.
        switch (this.dispatchCase) {
            case 0:
                ((BannerView.EventListener) this.target).onAdTTLExpired((BannerView) obj);
                return;
            case 1:
                LifecycleAdapter.b((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                ((EventListener) this.target).onAdLoaded((RewardedInterstitialAd) obj);
                return;
            case 3:
                MraidJsProperties.c((MraidException) this.target, (ErrorListener) obj);
                return;
            case 4:
                MraidInteractor.b((Boolean) this.target, (MraidInteractor.Callback) obj);
                return;
            case 5:
                MraidPresenterImpl.k((Whatever) this.target, (Consumer) obj);
                return;
            case 6:
                // The close button is looked up through the manager when accept runs, not when the
                // consumer is built, so the listener gets the button current at that moment.
                ResizeManager resizeManager = (ResizeManager) this.target;
                ((ResizeManager.Listener) obj).onResized(resizeManager.d.getCloseButton());
                return;
            case 7:
                ((AdSystem.Builder) this.target).setServerName((String) obj);
                return;
            case 8:
                ((Icon.Builder) this.target).setOffset((String) obj);
                return;
            case 9:
                ((MediaFile.Builder) this.target).setType((String) obj);
                return;
            case 10:
                ((StaticResource.Builder) this.target).setCreativeType((StaticResource.CreativeType) obj);
                return;
            case 11:
                ((UniversalAdId.Builder) this.target).setValue((String) obj);
                return;
            case 12:
                ((Verification.Builder) this.target).setVerificationParameters((String) obj);
                return;
            case 13:
                ((Wrapper.Builder) this.target).setVastAdTagUri((String) obj);
                return;
            // Any unlisted case number, for example 14 or -1, ends up here and needs an
            // AnimationHelper target and a VastElementView value.
            default:
                ((AnimationHelper) this.target).showWithAnim((VastElementView) obj);
                return;
        }
    }
}
