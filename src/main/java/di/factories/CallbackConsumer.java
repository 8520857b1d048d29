/*
 * One Consumer class covers twelve behaviors, chosen by the kind given at construction. The target
 * is fixed when the object is built, and accept casts the target and the argument to the types
 * that kind expects, so a mismatched pairing fails with ClassCastException at call time. Most
 * kinds pass both to a static method, or call a setter or listener on the target.
 */
package di.factories;

import android.os.Handler;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Tracking;

public final class CallbackConsumer implements Consumer {
    public final int kind;
    public final Object target;

    /**
     * Argument order is target first, kind second.
     */
    public CallbackConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BannerModuleInterface.a((BannerModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 1:
                CoreModuleInterface.G((CoreModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 2:
                ActivityLifecycle.d((ActivityLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 3:
                ProcessLifecycleOwner.b((ProcessLifecycleOwner) this.target, (Handler) obj);
                return;
            // Here the argument is the listener, and the stored target is the ad passed to it.
            case 4:
                InterstitialAd adQueue = (InterstitialAd) this.target;
                EventListener eventListener = (EventListener) obj;
                eventListener.onAdTTLExpired(adQueue);
                return;
            case 5:
                RewardedAdsModuleInterface.a((RewardedAdsModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 6:
                MraidPresenterImpl.b((MraidPresenterImpl) this.target, (Boolean) obj);
                return;
            case 7:
                // Roles reverse: the argument is a String consumer, and the stored target is the
                // value it receives.
                String previous = (String) this.target;
                Consumer<String> consumer2 = (Consumer) obj;
                consumer2.accept(previous);
                return;
            case 8:
                ((Ad.Builder) this.target).setAdType((String) obj);
                return;
            case 9:
                ((IconClicks.Builder) this.target).setIconClickThrough((String) obj);
                return;
            // The Integer is unboxed, so a null argument throws NullPointerException.
            case 10:
                ((MediaFile.Builder) this.target).setFileSize((Integer) obj);
                return;
            // Catches kind 11 and every other value, including negatives, and treats the target as
            // a tracking builder.
            default:
                ((Tracking.Builder) this.target).setOffset((String) obj);
                return;
        }
    }
}
