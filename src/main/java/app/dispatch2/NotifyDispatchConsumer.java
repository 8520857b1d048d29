/*
 * Routes one accepted value to one of thirteen actions, chosen by a case number that is fixed,
 * together with the target, at construction. Most cases cast the target to a listener, helper or
 * builder and pass the value in. Case 4 reverses this: it holds the interstitial ad as the target
 * and calls the listener that arrives as the value. Other branches cover lifecycle and handler
 * setup, MRAID size reporting, VAST builders, video player settings and element error reporting.
 */
package app.dispatch2;

import android.graphics.Rect;
import android.os.Handler;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

import java.util.List;

public final class NotifyDispatchConsumer implements Consumer {
    public final Object target;
    /**
     * Case selector for accept: values 0 to 11 have their own branch, and any other value takes
     * the default.
     */
    public final int dispatchCase;

    public NotifyDispatchConsumer(Object obj, int i2) {
        this.dispatchCase = i2;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.dispatchCase) {
            case 0:
                ((BannerView.EventListener) this.target).onAdImpression((BannerView) obj);
                return;
            case 1:
                ActivityLifecycle.e((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                ProcessLifecycleOwner.c((ProcessLifecycleOwner) this.target, (Handler) obj);
                return;
            case 3:
                SmaatoSdkViewModel.e((Boolean) this.target, (Consumer) obj);
                return;
            case 4:
                ((EventListener) obj).onAdImpression((InterstitialAd) this.target);
                return;
            case 5:
                EventListenerNotifications.b((EventListenerNotifications) this.target, (EventListener) obj);
                return;
            case 6:
                RewardedAdEventListenerNotifications.i((RewardedAdEventListenerNotifications) this.target, (com.smaato.sdk.rewarded.EventListener) obj);
                return;
            case 7:
                MraidInteractor.m((Rect) this.target, (MraidInteractor.Callback) obj);
                return;
            case 8:
                ((Creative.Builder) this.target).setApiFramework((String) obj);
                return;
            case 9:
                ((Icon.Builder) this.target).setHeight((Float) obj);
                return;
            case 10:
                ((Wrapper.Builder) this.target).setCreatives((List) obj);
                return;
            case 11:
                ((VideoPlayerView) this.target).setSkipButtonSize(((VideoSettings) obj).closeButtonSize);
                return;
            default:
                ((VastElementPresenterImpl) this.target).onError((VastElementException) obj);
                return;
        }
    }
}
