/*
 * Assembles a SplashAdInventoryImpl on each get() by constructing it empty and then assigning ten
 * dependencies, one from each injected provider, into fields declared on FullScreenInventoryBase.
 * The providers are stored unchanged at construction and are queried only in get(), one call each
 * in field order, so any provider that creates objects does so on every call.
 */
package app.session;

import android.app.Activity;

import androidx.lifecycle.h_2;

import app.adapter.AdAdapter2;
import app.ads.EnvironmentInfo2;
import app.inventory.FullScreenInventoryBase;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

import yw.x_2;

public final class FelisSessionFactory implements Factory {
    public final Provider<Activity> activityProvider;
    public final Provider<Config> configProvider;
    public final Provider<EnvironmentInfo2> eventTrackerProvider;
    /**
     * This field has the same type as mainScopeProvider, so the compiler cannot catch the two
     * being swapped in the constructor's argument order.
     */
    public final Provider<x_2> defaultScopeProvider;
    public final Provider<x_2> mainScopeProvider;
    public final Provider<CoroutineDispatcher> mainDispatcherProvider;
    public final Provider<h_2> lifecycleProvider;
    public final Provider<Session> sessionProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<AdAdapter2> adInventoryProvider;

    /**
     * Arguments are stored in the order they are declared, and nothing is resolved yet.
     */
    public FelisSessionFactory(Provider<Activity> pActivityProvider, Provider<Config> pConfigProvider, Provider<EnvironmentInfo2> pEventTrackerProvider, Provider<x_2> pDefaultScopeProvider, Provider<x_2> pMainScopeProvider, Provider<CoroutineDispatcher> pMainDispatcherProvider, Provider<h_2> pLifecycleProvider, Provider<Session> pSessionProvider, Provider<ConnectivityObserver> pConnectivityObserverProvider, Provider<AdAdapter2> pAdInventoryProvider) {
        this.activityProvider = pActivityProvider;
        this.configProvider = pConfigProvider;
        this.eventTrackerProvider = pEventTrackerProvider;
        this.defaultScopeProvider = pDefaultScopeProvider;
        this.mainScopeProvider = pMainScopeProvider;
        this.mainDispatcherProvider = pMainDispatcherProvider;
        this.lifecycleProvider = pLifecycleProvider;
        this.sessionProvider = pSessionProvider;
        this.connectivityObserverProvider = pConnectivityObserverProvider;
        this.adInventoryProvider = pAdInventoryProvider;
    }

    @Override
    public Object get() {
        // The result is typed as the base class because every field assigned below is declared
        // there.
        FullScreenInventoryBase result = new SplashAdInventoryImpl();
        result.activity = this.activityProvider.get();
        result.config = this.configProvider.get();
        // The provider named for an event tracker supplies the EnvironmentInfo2 that is stored as
        // environmentInfo.
        result.environmentInfo = this.eventTrackerProvider.get();
        result.defaultScope = this.defaultScopeProvider.get();
        result.mainScope = this.mainScopeProvider.get();
        result.mainDispatcher = this.mainDispatcherProvider.get();
        result.lifecycle = this.lifecycleProvider.get();
        result.session = this.sessionProvider.get();
        result.connectivityObserver = this.connectivityObserverProvider.get();
        // The AdAdapter2 from the provider named for ad inventory becomes adAdapter. No field is
        // checked for null before the object is returned.
        result.adAdapter = this.adInventoryProvider.get();
        return result;
    }
}
