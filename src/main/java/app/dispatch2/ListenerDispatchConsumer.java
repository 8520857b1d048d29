/*
 * Wraps a target and a case number into one Consumer, so that a single class can serve ten
 * different callbacks. On each accept the value is cast according to the case. It is then handed
 * either to a method on the target or to a static helper that receives target and value together.
 * Cases reach banner click events, lifecycle, view-model, interstitial and rewarded notifications,
 * MRAID, HTML building, video module registration and VAST builder setters.
 */
package app.dispatch2;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class ListenerDispatchConsumer implements Consumer {
    public final Object target;
    /**
     * Chooses the accept branch: 0 to 8 are listed, and any other value runs the default.
     */
    public final int dispatchCase;

    public ListenerDispatchConsumer(Object obj, int i2) {
        this.dispatchCase = i2;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.dispatchCase) {
            case 0:
                ((BannerView.EventListener) this.target).onAdClicked((BannerView) obj);
                return;
            case 1:
                LifecycleAdapter.d((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                SmaatoSdkViewModel.d((SmaatoSdkViewModel) this.target, (String) obj);
                return;
            case 3:
                EventListenerNotifications.j((EventListenerNotifications) this.target, (EventListener) obj);
                return;
            case 4:
                RewardedAdEventListenerNotifications.g((RewardedAdEventListenerNotifications) this.target, (com.smaato.sdk.rewarded.EventListener) obj);
                return;
            case 5:
                ((MraidInteractor) this.target).handleAddEventListener((String) obj);
                return;
            case 6:
                // The StringBuilder target is held for the consumer's lifetime, so repeated
                // accepts pass the same buffer to the helper each time.
                RichMediaHtmlUtils.a((StringBuilder) this.target, (String) obj);
                return;
            case 7:
                // The module is the target and the registry arrives as the value, whereas in case
                // 0 the value is the source object and the target the listener.
                VideoModuleInterface.C((VideoModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 8:
                ((Companion.Builder) this.target).setPxRatio((Float) obj);
                return;
            // The default expects a MediaFile builder target and a Boolean value.
            default:
                ((MediaFile.Builder) this.target).setScalable((Boolean) obj);
                return;
        }
    }
}
