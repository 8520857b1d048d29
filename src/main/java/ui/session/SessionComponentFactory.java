/*
 * Wires a full-screen inventory object from ten providers. Each provider is called exactly once
 * per get(), in the order activity, config, EnvironmentInfo2, IO dispatcher, main dispatcher,
 * coroutine dispatcher, h_2, session, connectivity observer and AdAdapter2. The constructor only
 * stores the providers, so none of them runs until get() is called.
 */
package ui.session;

import android.app.Activity;

import androidx.lifecycle.h_2;

import app.ads.EnvironmentInfo2;

import app.adapter.AdAdapter2;

import app.inventory.FullScreenInventoryBase;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import app.ixbenia.Factory;

import dispatch.Dispatcher;

import inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates a new TalbeVioInventoryImpl on each get() call and fills its fields directly instead
 * of passing them to a constructor.
 */
public final class SessionComponentFactory implements Factory {
  public final Provider<Activity> activityProvider;
  public final Provider<Config> configProvider;
  public final Provider<EnvironmentInfo2> adSettingsProvider;
  /**
   * ioDispatcherProvider and mainDispatcherProvider share the Dispatcher type, so swapping them in
   * the constructor or in get() would still compile; only the parameter order keeps them apart.
   */
  public final Provider<Dispatcher> ioDispatcherProvider;
  public final Provider<Dispatcher> mainDispatcherProvider;
  public final Provider<CoroutineDispatcher> coroutineScopeProvider;
  public final Provider<h_2> lifecycleProvider;
  public final Provider<Session> sessionProvider;
  public final Provider<ConnectivityObserver> connectivityProvider;
  public final Provider<AdAdapter2> eventBusProvider;

  public SessionComponentFactory(Provider<Activity> activityProvider,
      Provider<Config> configProvider, Provider<EnvironmentInfo2> adSettingsProvider,
      Provider<Dispatcher> ioDispatcherProvider,
      Provider<Dispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> coroutineScopeProvider, Provider<h_2> lifecycleProvider,
      Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityProvider,
      Provider<AdAdapter2> eventBusProvider) {
    this.activityProvider = activityProvider;
    this.configProvider = configProvider;
    this.adSettingsProvider = adSettingsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.sessionProvider = sessionProvider;
    this.connectivityProvider = connectivityProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public Object get() {
    // Held as FullScreenInventoryBase, so every field assigned below belongs to that base type,
    // and nothing is called on the instance before it is returned.
    FullScreenInventoryBase instance = new TalbeVioInventoryImpl();
    Activity activity = activityProvider.get();
    instance.activity = activity;
    Config config = configProvider.get();
    instance.config = config;
    EnvironmentInfo2 adSettings = adSettingsProvider.get();
    instance.adSettings = adSettings;
    Dispatcher ioDispatcher = ioDispatcherProvider.get();
    instance.ioDispatcher = ioDispatcher;
    Dispatcher mainDispatcher = mainDispatcherProvider.get();
    instance.mainDispatcher = mainDispatcher;
    CoroutineDispatcher coroutineScope = coroutineScopeProvider.get();
    instance.coroutineScope = coroutineScope;
    h_2 lifecycle = lifecycleProvider.get();
    instance.lifecycle = lifecycle;
    Session session = sessionProvider.get();
    instance.session = session;
    ConnectivityObserver connectivityObserver = connectivityProvider.get();
    instance.connectivityObserver = connectivityObserver;
    AdAdapter2 eventBus = eventBusProvider.get();
    instance.eventBus = eventBus;
    // A fresh object each call; whether two objects share values depends on what the providers
    // return.
    return instance;
  }
}
