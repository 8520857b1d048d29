/*
 * Turns a target plus a case number into one Consumer that forwards each accepted value to one of
 * ten calls. Cases 0 to 2 and 4 to 6 pass target and value together into static helpers on the
 * banner view model, lifecycle classes, rewarded notifications and MRAID code. Case 3 reports a
 * loaded ad response to an interstitial view model. The remaining cases set fields on VAST model
 * builders.
 */
package app.dispatch2;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.ViewableImpression;

public final class ViewModelDispatchConsumer implements Consumer {
    public final Object target;
    /**
     * Values 0 to 8 pick their own branch; all others reach the default.
     */
    public final int dispatchCase;

    public ViewModelDispatchConsumer(Object obj, int i2) {
        this.dispatchCase = i2;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.dispatchCase) {
            case 0:
                // The value arrives as a Throwable and is passed, together with the view model, to
                // the static helper.
                BannerViewModel.i((BannerViewModel) this.target, (Throwable) obj);
                return;
            case 1:
                ActivityLifecycle.a((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                LifecycleAdapter.e((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 3:
                ((InterstitialAdBaseViewModel) this.target).onAdLoadingSucceeded((AdResponse) obj);
                return;
            case 4:
                RewardedAdEventListenerNotifications.c((RewardedAdEventListenerNotifications) this.target, (EventListener) obj);
                return;
            case 5:
                MraidInteractor.w((MraidExposureProperties) this.target, (MraidInteractor.Callback) obj);
                return;
            case 6:
                // Unlike case 5 of EventDispatchConsumer, the presenter is the target here and the
                // Whatever arrives as the value.
                MraidPresenterImpl.m((MraidPresenterImpl) this.target, (Whatever) obj);
                return;
            case 7:
                ((Creative.Builder) this.target).setSequence((Integer) obj);
                return;
            case 8:
                ((JavaScriptResource.Builder) this.target).setBrowserOptional((String) obj);
                return;
            // The default expects a ViewableImpression builder target and a String id.
            default:
                ((ViewableImpression.Builder) this.target).setId((String) obj);
                return;
        }
    }
}
