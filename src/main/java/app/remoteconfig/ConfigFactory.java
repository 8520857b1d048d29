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

/**
 * Builds a new RemoteConfigRepository2 on every get(); nothing is cached here, so sharing one
 * instance depends on how this factory is bound.
 */
public final class ConfigFactory implements dagger.internal.Factory {

    /**
     * Field names do not follow the types they hold (pathProvider supplies the fetcher,
     * timeProvider the analytics); wire by the type parameter.
     */
    public final xv.a_2<LifecycleProvider> stateProvider;

    public final xv.a_2<RemoteConfigFetcher> pathProvider;

    public final xv.a_2<RemoteConfigStore> sessionProvider;

    public final xv.a_2<SettingsSource> settingsProvider;

    public final xv.a_2<JsonParser> deviceProvider;

    public final xv.a_2<ConnectivityObserver> connectivityProvider;

    public final xv.a_2<RemoteConfigCache> clientProvider;

    public final xv.a_2<ClockSource> clockProvider;

    public final xv.a_2<EnvironmentInfo> scopeProvider;

    public final xv.a_2<LogSink> loggerProvider;

    public final xv.a_2<Analytics> timeProvider;

    public final xv.a_2<yw.x_2> dispatcherProvider;

    /**
     * Both dispatcher providers share one type, so swapping them in the constructor compiles
     * without complaint.
     */
    public final xv.a_2<kotlinx.coroutines.CoroutineDispatcher> mainDispatcherProvider;

    public final xv.a_2<kotlinx.coroutines.CoroutineDispatcher> ioDispatcherProvider;

    public ConfigFactory(
            xv.a_2<LifecycleProvider> provider,
            xv.a_2<RemoteConfigFetcher> provider2,
            xv.a_2<RemoteConfigStore> provider3,
            xv.a_2<SettingsSource> provider4,
            xv.a_2<JsonParser> provider5,
            xv.a_2<ConnectivityObserver> provider6,
            xv.a_2<RemoteConfigCache> provider7,
            xv.a_2<ClockSource> provider8,
            xv.a_2<EnvironmentInfo> provider9,
            xv.a_2<LogSink> provider10,
            xv.a_2<Analytics> provider11,
            xv.a_2<yw.x_2> provider12,
            xv.a_2<kotlinx.coroutines.CoroutineDispatcher> provider13,
            xv.a_2<kotlinx.coroutines.CoroutineDispatcher> provider14) {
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
        // Clock, log sink and analytics are passed through iv.b_2.b without calling get(), so
        // those three providers are not invoked by this method; all others are resolved
        // immediately.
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
