/*
 * Assembles an InterstitialInventoryImpl for the dependency graph by field injection. The
 * constructor only stores ten providers, so nothing is resolved until get is called. Each get call
 * creates a new inventory object and fills its public fields one at a time from those providers.
 * The inventory is only complete once every assignment in get has run.
 */
package app.ads2;

import app.adapter.AdAdapter2;

import android.app.Activity;

import androidx.lifecycle.h_2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import app.ads.EnvironmentInfo2;

import app.inventory.FullScreenInventoryBase;

import kotlinx.coroutines.CoroutineDispatcher;

import yw.x_2;

public final class ConfigModuleFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Activity> activityProvider;

    public final javax.inject.Provider<Config> configProvider;

    public final javax.inject.Provider<EnvironmentInfo2> environmentInfoProvider;

    public final javax.inject.Provider<x_2> scopeProvider;

    /**
     * scopeProvider and mainScopeProvider have the same type, so only argument order tells them
     * apart: the fourth constructor argument fills scope and the fifth fills mainScope.
     */
    public final javax.inject.Provider<x_2> mainScopeProvider;

    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

    public final javax.inject.Provider<h_2> lifecycleProvider;

    public final javax.inject.Provider<Session> sessionProvider;

    public final javax.inject.Provider<ConnectivityObserver> connectivityObserverProvider;

    public final javax.inject.Provider<AdAdapter2> adAdapterProvider;

    public ConfigModuleFactory(javax.inject.Provider<Activity> provider, javax.inject.Provider<Config> provider2, javax.inject.Provider<EnvironmentInfo2> provider3, javax.inject.Provider<x_2> provider4, javax.inject.Provider<x_2> provider5, javax.inject.Provider<CoroutineDispatcher> provider6, javax.inject.Provider<h_2> provider7, javax.inject.Provider<Session> provider8, javax.inject.Provider<ConnectivityObserver> provider9, javax.inject.Provider<AdAdapter2> provider10) {
        this.activityProvider = provider;
        this.configProvider = provider2;
        this.environmentInfoProvider = provider3;
        this.scopeProvider = provider4;
        this.mainScopeProvider = provider5;
        this.dispatcherProvider = provider6;
        this.lifecycleProvider = provider7;
        this.sessionProvider = provider8;
        this.connectivityObserverProvider = provider9;
        this.adAdapterProvider = provider10;
    }

    @Override
    public Object get() {
        // Typed as FullScreenInventoryBase because every field assigned below is reached through
        // that type.
        FullScreenInventoryBase interstitialInventoryImpl = new InterstitialInventoryImpl();
        interstitialInventoryImpl.activity = this.activityProvider.get();
        interstitialInventoryImpl.config = this.configProvider.get();
        interstitialInventoryImpl.environmentInfo = this.environmentInfoProvider.get();
        interstitialInventoryImpl.scope = this.scopeProvider.get();
        interstitialInventoryImpl.mainScope = this.mainScopeProvider.get();
        interstitialInventoryImpl.dispatcher = this.dispatcherProvider.get();
        interstitialInventoryImpl.lifecycle = this.lifecycleProvider.get();
        interstitialInventoryImpl.session = this.sessionProvider.get();
        interstitialInventoryImpl.connectivityObserver = this.connectivityObserverProvider.get();
        interstitialInventoryImpl.adAdapter = this.adAdapterProvider.get();
        // No provider result is null-checked here, so a null from any provider is stored in its
        // field unchanged.
        return interstitialInventoryImpl;
    }
}
