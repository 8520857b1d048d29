/*
 * Builds a new RemoteConfigRepository2 from fourteen injected providers on each get() call. Eleven
 * providers are resolved right away, in the order the constructor takes them. The ClockSource,
 * LogSink and Analytics providers go through iv.b_2.b instead and reach the repository as
 * dagger.Lazy values. The fetcher and cache it receives have the RemoteConfigFetcher and
 * RemoteConfigCache types that NetworkRequestFactory and CacheStoreFactory in this package build.
 */
package app.remoteconfig;

import com.ixtenix.felis.core.config.RemoteConfigRepository2;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import app.ads.EnvironmentInfo;
import app.di.session.ClockSource;
import app.lifecycle.LifecycleProvider;
import app.prefs2.LogSink;
import engine.Analytics;
import provider.tracker.JsonParser;
import time.util.SettingsSource;

public final class ConfigFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<LifecycleProvider> stateProvider;

    /**
     * Despite the field name, this supplies the RemoteConfigFetcher, which is the second argument
     * to RemoteConfigRepository2.
     */
    public final javax.inject.Provider<RemoteConfigFetcher> pathProvider;

    public final javax.inject.Provider<RemoteConfigStore> sessionProvider;

    public final javax.inject.Provider<SettingsSource> settingsProvider;

    /**
     * Supplies a JsonParser, not device data; ContextBoundFactory injects a provider of the same
     * type.
     */
    public final javax.inject.Provider<JsonParser> deviceProvider;

    public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;

    /**
     * Supplies the RemoteConfigCache, the seventh repository argument.
     */
    public final javax.inject.Provider<RemoteConfigCache> clientProvider;

    public final javax.inject.Provider<ClockSource> clockProvider;

    public final javax.inject.Provider<EnvironmentInfo> scopeProvider;

    public final javax.inject.Provider<LogSink> loggerProvider;

    /**
     * Supplies Analytics despite its name; it is the third provider handed over as a dagger.Lazy.
     */
    public final javax.inject.Provider<Analytics> timeProvider;

    /**
     * Supplies a yw.x_2 value, passed as the twelfth repository argument, just before the two
     * dispatchers.
     */
    public final javax.inject.Provider<yw.x_2> dispatcherProvider;

    /**
     * The main and IO dispatcher providers share one type. Only their position, thirteenth then
     * fourteenth, tells them apart, so swapping the injected providers would still compile and
     * would hand the repository the dispatchers the other way round.
     */
    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> mainDispatcherProvider;

    public final javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> ioDispatcherProvider;

    public ConfigFactory(
            javax.inject.Provider<LifecycleProvider> provider,
            javax.inject.Provider<RemoteConfigFetcher> provider2,
            javax.inject.Provider<RemoteConfigStore> provider3,
            javax.inject.Provider<SettingsSource> provider4,
            javax.inject.Provider<JsonParser> provider5,
            javax.inject.Provider<ConnectivityObserver> provider6,
            javax.inject.Provider<RemoteConfigCache> provider7,
            javax.inject.Provider<ClockSource> provider8,
            javax.inject.Provider<EnvironmentInfo> provider9,
            javax.inject.Provider<LogSink> provider10,
            javax.inject.Provider<Analytics> provider11,
            javax.inject.Provider<yw.x_2> provider12,
            javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> provider13,
            javax.inject.Provider<kotlinx.coroutines.CoroutineDispatcher> provider14) {
        this.stateProvider = provider;
        this.pathProvider = provider2;
        this.sessionProvider = provider3;
        this.settingsProvider = provider4;
        this.deviceProvider = provider5;
        this.connectivityProvider = provider6;
        this.clientProvider = provider7;
        this.clockProvider = provider8;
        this.scopeProvider = provider9;
        this.loggerProvider = provider10;
        this.timeProvider = provider11;
        this.dispatcherProvider = provider12;
        this.mainDispatcherProvider = provider13;
        this.ioDispatcherProvider = provider14;
    }

    @Override
    public Object get() {
        LifecycleProvider lifecycleProvider = this.stateProvider.get();
        RemoteConfigFetcher remoteConfigFetcher = this.pathProvider.get();
        RemoteConfigStore remoteConfigStore = this.sessionProvider.get();
        SettingsSource settingsSource = this.settingsProvider.get();
        JsonParser jsonParser = this.deviceProvider.get();
        ConnectivityObserver connectivityObserver = this.connectivityProvider.get();
        RemoteConfigCache remoteConfigCache = this.clientProvider.get();
        // This factory does not call get() on the ClockSource, LogSink or Analytics providers
        // itself. Each is passed through iv.b_2.b and reaches the repository typed as dagger.Lazy
        // rather than as a resolved instance.
        dagger.Lazy provider = iv.b_2.b(this.clockProvider);
        EnvironmentInfo environmentInfo = this.scopeProvider.get();
        dagger.Lazy provider2 = iv.b_2.b(this.loggerProvider);
        dagger.Lazy provider3 = iv.b_2.b(this.timeProvider);
        yw.x_2 coroutineScope = this.dispatcherProvider.get();
        kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher = this.mainDispatcherProvider.get();
        kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher2 = this.ioDispatcherProvider.get();
        // Argument order must match the RemoteConfigRepository2 constructor. The three wrapped
        // providers share the type dagger.Lazy and the two dispatchers share a type, so a swap among
        // them still compiles.
        RemoteConfigRepository2 remoteConfigRepository2 = new RemoteConfigRepository2(lifecycleProvider, remoteConfigFetcher, remoteConfigStore, settingsSource, jsonParser, connectivityObserver, remoteConfigCache, provider, environmentInfo, provider2, provider3, coroutineScope, coroutineDispatcher, coroutineDispatcher2);
        return remoteConfigRepository2;
    }
}
