package ads.nativeinventory;

import android.app.Activity;

import app.adapter.AdAdapter2;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import xv.a_2;

import yw.x_2;

/**
 * Creates a new NativeInventoryImpl on each get() call; nothing is cached.
 */
public final class ScreenFactory implements Factory {
    public final a_2<Activity> activityProvider;
    public final a_2<x_2> appScopeProvider;
    public final a_2<CoroutineDispatcher> dispatcherProvider;
    public final a_2<AdAdapter2> screenTrackerProvider;

    public ScreenFactory(a_2<x_2> appScopeProvider, a_2<CoroutineDispatcher> dispatcherProvider, a_2<AdAdapter2> screenTrackerProvider, a_2<Activity> activityProvider) {
        this.appScopeProvider = appScopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.screenTrackerProvider = screenTrackerProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        // The order is scope, dispatcher, screen tracker, activity, matching the constructor
        // parameters.
        return new NativeInventoryImpl(this.appScopeProvider.get(), this.dispatcherProvider.get(), this.screenTrackerProvider.get(), this.activityProvider.get());
    }
}
