/*
 * Builds a new AdjustableBannerImpl on every get() call and keeps no instance of its own. Its five
 * inputs are resolved together just before construction. The clock comes from the session clock of
 * the component inside the ComponentHolder. The dispatcher and banner size come from BannerModule
 * keys and are cast to their expected types. The ads provider and activity come from typed
 * providers.
 */
package app.ads8;

import android.app.Activity;

import ads3.AdsProvider;
import com.ixtenix.felis.ads.banner.AdjustableBannerImpl;
import advertising.info.EnvironmentInfo;
import inject.Provider2;
import modules.BannerModule;
import provision.TypedProvider;
import time.Clock;

public final class BannerAdProvider implements Provider2 {
    public final BannerModule.ComponentHolder component;
    public final BannerModule.DispatcherKey dispatcherProvider;
    public final TypedProvider<AdsProvider> adConfigProvider;
    public final TypedProvider<Activity> activityProvider;
    public final BannerModule.BannerSizeKey bannerSizeProvider;

    public BannerAdProvider(BannerModule.ComponentHolder component,
                            BannerModule.DispatcherKey dispatcherProvider,
                            TypedProvider<AdsProvider> adConfigProvider,
                            TypedProvider<Activity> activityProvider,
                            BannerModule.BannerSizeKey bannerSizeProvider) {
        this.component = component;
        this.dispatcherProvider = dispatcherProvider;
        this.adConfigProvider = adConfigProvider;
        this.activityProvider = activityProvider;
        this.bannerSizeProvider = bannerSizeProvider;
    }

    @Override
    public Object get() {
        Clock clock = component.component.sessionClock();
        // If the dispatcher key yields anything other than a CoroutineDispatcher, this cast throws
        // ClassCastException before any banner is built.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        AdsProvider provider = adConfigProvider.get();
        Activity activity = activityProvider.get();
        // The banner-size key must yield an EnvironmentInfo, which the banner receives as its size
        // argument.
        EnvironmentInfo size = (EnvironmentInfo) bannerSizeProvider.get();

        // The argument order must match the AdjustableBannerImpl constructor: clock, dispatcher,
        // ads provider, activity, size.
        return new AdjustableBannerImpl(clock, dispatcher, provider, activity, size);
    }
}
