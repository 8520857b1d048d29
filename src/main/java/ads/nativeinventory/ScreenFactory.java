/*
 * Dagger factory that builds a new NativeInventoryImpl on every get() call. Each call resolves its
 * four providers at that moment: app scope (x_2), coroutine dispatcher, AdAdapter2 screen tracker
 * and Activity. Nothing is cached, so whether the dependencies are shared depends only on how
 * those providers are scoped.
 */
package ads.nativeinventory;

import android.app.Activity;

import app.adapter.AdAdapter2;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

import yw.x_2;

public final class ScreenFactory implements Factory {
    public final Provider<Activity> activityProvider;
    public final Provider<x_2> appScopeProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider<AdAdapter2> screenTrackerProvider;

    public ScreenFactory(Provider<x_2> appScopeProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<AdAdapter2> screenTrackerProvider, Provider<Activity> activityProvider) {
        this.appScopeProvider = appScopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.screenTrackerProvider = screenTrackerProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        // The arguments follow the factory constructor's parameter order, not the field
        // declaration order; the Activity comes last.
        return new NativeInventoryImpl(this.appScopeProvider.get(), this.dispatcherProvider.get(), this.screenTrackerProvider.get(), this.activityProvider.get());
    }
}
