/*
 * Builds a new NativeAdController on every get(). The clock comes from the module's component; the
 * dispatcher, analytics provider and activity come from the injected providers at call time.
 * Nothing is cached, so each call takes fresh values from its providers.
 */
package app.ads.nat;

import android.app.Activity;

import app.activity.injection.Provider2;

import modules.BannerModule;

import provider.InstanceProvider;

import time.Clock;

import ads3.AdsProvider;

public final class ScopedActivityProvider implements Provider2 {
    public final InstanceProvider<Activity> activityProvider;
    public final BannerModule.ComponentHolder moduleComponent;
    public final InstanceProvider<AdsProvider> analyticsProvider;
    public final BannerModule.DispatcherKey dispatcherProvider;

    /**
     * The two InstanceProviders arrive raw and are stored in typed fields, so a provider of the
     * wrong type fails only when its value is read in get().
     */
    public ScopedActivityProvider(BannerModule.ComponentHolder moduleComponent, BannerModule.DispatcherKey dispatcherProvider,
                                  InstanceProvider analyticsProvider, InstanceProvider activityProvider) {
        this.moduleComponent = moduleComponent;
        this.dispatcherProvider = dispatcherProvider;
        this.analyticsProvider = analyticsProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        Clock clock = this.moduleComponent.component.getClock();
        // If the dispatcher key yields anything other than a CoroutineDispatcher, this cast throws
        // ClassCastException.
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get();
        AdsProvider analytics = this.analyticsProvider.get();
        Activity activity = this.activityProvider.get();
        return new NativeAdController(clock, dispatcher,
                analytics, activity);
    }
}
