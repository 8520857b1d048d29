/*
 * Builds a new BannerImpl on every get() call from the same five kinds of input as the adjustable
 * banner provider. The one difference is that the activity comes from a ContextProvider and is
 * cast. The clock is the session clock of the component inside the ComponentHolder. The dispatcher
 * and size are cast from BannerModule keys. The ads provider comes from a typed provider.
 */
package app.ads8;

import android.app.Activity;

import ads3.AdsProvider;
import com.ixtenix.felis.ads.banner.BannerImpl;
import advertising.info.EnvironmentInfo;
import inject.ContextProvider;
import inject.Provider2;
import modules.BannerModule;
import provision.TypedProvider;
import time.Clock;

public final class InterstitialBannerProvider implements Provider2 {
    public final BannerModule.ComponentHolder component;
    public final BannerModule.DispatcherKey dispatcherProvider;
    public final TypedProvider<AdsProvider> adConfigProvider;
    public final ContextProvider contextProvider;
    public final BannerModule.BannerSizeKey bannerSizeProvider;

    public InterstitialBannerProvider(BannerModule.ComponentHolder component,
                                      BannerModule.DispatcherKey dispatcherProvider,
                                      TypedProvider<AdsProvider> adConfigProvider,
                                      ContextProvider contextProvider,
                                      BannerModule.BannerSizeKey bannerSizeProvider) {
        this.component = component;
        this.dispatcherProvider = dispatcherProvider;
        this.adConfigProvider = adConfigProvider;
        this.contextProvider = contextProvider;
        this.bannerSizeProvider = bannerSizeProvider;
    }

    @Override
    public Object get() {
        Clock clock = component.component.sessionClock();
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        AdsProvider provider = adConfigProvider.get();
        // The context provider must be bound to an Activity rather than a plain Context here, or
        // this cast throws ClassCastException.
        Activity activity = (Activity) contextProvider.get();
        EnvironmentInfo size = (EnvironmentInfo) bannerSizeProvider.get();

        // BannerImpl receives the clock, dispatcher, ads provider, activity and size in that
        // order.
        return new BannerImpl(clock, dispatcher, provider, activity, size);
    }
}
