/*
 * get builds a ZenmeViaController around the repository from the first provider. It then fills the
 * controller's public fields one by one from the other ten providers and returns it. Constructor
 * parameter names do not match the fields they feed. For example, clockProvider becomes
 * dispatcherProvider and then mainDispatcher, and inventoryProvider becomes sessionProvider and
 * then defaultScope, so follow the assignments, not the names. No provider is read before get.
 */
package app.zenmevia;

import android.app.Activity;

import androidx.lifecycle.h_2;

import app.adapter.AdAdapter2;
import app.ads.EnvironmentInfo2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import iv.Factory;

import xv.Provider;

import yw.x_2;

public final class AdViewFactory implements Factory {

    public final Provider<ZenmeViaRepository> zenmeViaProvider;

    public final Provider<Activity> activityProvider;

    public final Provider<Config> configProvider;

    public final Provider<EnvironmentInfo2> networkProvider;

    public final Provider<x_2> sessionProvider;

    public final Provider<x_2> scopeProvider;

    public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

    public final Provider<h_2> lifecycleProvider;

    public final Provider<Session> sessionHolderProvider;

    public final Provider<ConnectivityObserver> connectivityProvider;

    public final Provider<AdAdapter2> loggerProvider;

    public AdViewFactory(Provider<ZenmeViaRepository> controller, Provider<Activity> context, Provider<Config> configurationProvider, Provider<EnvironmentInfo2> environmentInfoProvider, Provider<x_2> inventoryProvider, Provider<x_2> gameController, Provider<kotlinx.coroutines.CoroutineDispatcher> clockProvider, Provider<h_2> analyticsManager, Provider<Session> sessionProvider, Provider<ConnectivityObserver> metaSourceProvider, Provider<AdAdapter2> videoProvider) {
        zenmeViaProvider = controller;
        activityProvider = context;
        configProvider = configurationProvider;
        networkProvider = environmentInfoProvider;
        // this. is required because the parameter named sessionProvider (the Session one) shadows
        // this field.
        this.sessionProvider = inventoryProvider;
        scopeProvider = gameController;
        dispatcherProvider = clockProvider;
        lifecycleProvider = analyticsManager;
        // This is the Session parameter, which goes to sessionHolderProvider, not to the field of
        // the same name.
        sessionHolderProvider = sessionProvider;
        connectivityProvider = metaSourceProvider;
        loggerProvider = videoProvider;
    }

    @Override
    public Object get() {
        // Fields are set after construction, so the controller's fields are still null until this
        // method returns it.
        ZenmeViaController instance = new ZenmeViaController(zenmeViaProvider.get());
        instance.activity = activityProvider.get();
        instance.config = configProvider.get();
        instance.eventTracker = networkProvider.get();
        // Both x_2 providers have the same type: sessionProvider fills defaultScope and
        // scopeProvider fills mainScope, and swapping them would still compile.
        instance.defaultScope = sessionProvider.get();
        instance.mainScope = scopeProvider.get();
        instance.mainDispatcher = dispatcherProvider.get();
        instance.lifecycle = lifecycleProvider.get();
        instance.session = sessionHolderProvider.get();
        instance.connectivityObserver = connectivityProvider.get();
        instance.adInventory = loggerProvider.get();
        return instance;
    }
}
