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

/**
 * get returns a fresh InterstitialInventoryImpl whose dependencies are set as fields, not passed
 * through a constructor.
 */
public final class ConfigModuleFactory implements dagger.internal.Factory {

    public final xv.a_2<Activity> activityProvider;

    public final xv.a_2<Config> configProvider;

    public final xv.a_2<EnvironmentInfo2> environmentInfoProvider;

    public final xv.a_2<x_2> scopeProvider;

    /**
     * This has the same type as scopeProvider, so swapping constructor arguments 4 and 5 still
     * compiles but injects the wrong scope.
     */
    public final xv.a_2<x_2> mainScopeProvider;

    public final xv.a_2<CoroutineDispatcher> dispatcherProvider;

    public final xv.a_2<h_2> lifecycleProvider;

    public final xv.a_2<Session> sessionProvider;

    public final xv.a_2<ConnectivityObserver> connectivityObserverProvider;

    public final xv.a_2<AdAdapter2> adAdapterProvider;

    public ConfigModuleFactory(xv.a_2<Activity> provider, xv.a_2<Config> provider2, xv.a_2<EnvironmentInfo2> provider3, xv.a_2<x_2> provider4, xv.a_2<x_2> provider5, xv.a_2<CoroutineDispatcher> provider6, xv.a_2<h_2> provider7, xv.a_2<Session> provider8, xv.a_2<ConnectivityObserver> provider9, xv.a_2<AdAdapter2> provider10) {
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
        // Fields are assigned after construction, so they are still unset while the impl's
        // constructor runs. The object is complete only when get returns.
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
        return interstitialInventoryImpl;
    }
}
