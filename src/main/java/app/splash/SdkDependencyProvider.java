/*
 * Builds a SplashAdController on each get call by pulling every dependency from the injected
 * providers and assigning it to the controller's fields. Most values come from get calls. The two
 * coroutine scopes come from the component objects held by the session and connectivity providers,
 * and the lifecycle comes from field a of the lifecycle owner provider. Nothing is cached, so each
 * call creates a new controller and queries the providers again.
 */
package app.splash;

import android.app.Activity;

import androidx.lifecycle.p_2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import advertising.info.TimedEnvironmentInfo;

import ads3.AdsProvider;

import controller.BaseSplashAdController;

import modules.BannerModule;

import mx.d_2;

public final class SdkDependencyProvider implements mx.c_2 {
    public final m30.a_2<Activity> activityProvider;
    public final BannerModule.ConfigProvider configProvider;
    public final BannerModule.ClientProvider clientProvider;
    public final BannerModule.SessionProvider sessionProvider;
    public final BannerModule.ComponentHolder connectivityProvider;
    public final BannerModule.DispatcherKey coroutineDispatcherProvider;
    public final d_2 lifecycleOwnerProvider;
    public final BannerModule.SessionHolderProvider sessionHolderProvider;
    public final BannerModule.ConnectivityObserverProvider connectivityObserverProvider;
    public final m30.a_2<AdsProvider> settingsProvider;

    public SdkDependencyProvider(m30.a_2<Activity> activityProvider, BannerModule.ConfigProvider configProvider, BannerModule.ClientProvider clientProvider, BannerModule.SessionProvider sessionProvider, BannerModule.ComponentHolder connectivityProvider, BannerModule.DispatcherKey coroutineDispatcherProvider, d_2 lifecycleOwnerProvider, BannerModule.SessionHolderProvider sessionHolderProvider, BannerModule.ConnectivityObserverProvider connectivityObserverProvider, m30.a_2<AdsProvider> settingsProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.coroutineDispatcherProvider = coroutineDispatcherProvider;
        this.lifecycleOwnerProvider = lifecycleOwnerProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Fields are assigned directly after construction, so the controller is fully populated
        // only when get returns it.
        BaseSplashAdController controller = new SplashAdController();
        controller.activity = this.activityProvider.get();
        // Each get result is cast to the field's type; a provider returning another type fails
        // here with ClassCastException.
        controller.config = (Config) this.configProvider.get();
        controller.adLoader = (TimedEnvironmentInfo) this.clientProvider.get();
        // The default scope comes from sessionProvider's component and the main scope from
        // connectivityProvider's component, so swapping either provider changes which scope the
        // controller uses.
        controller.defaultScope = this.sessionProvider.component.defaultScope();
        controller.mainScope = this.connectivityProvider.component.mainScope();
        controller.mainDispatcher = (kotlinx.coroutines.CoroutineDispatcher) this.coroutineDispatcherProvider.get();
        // The lifecycle is read from field a directly, not through a get call like the others.
        controller.lifecycle = (p_2) this.lifecycleOwnerProvider.a;
        controller.session = (Session) this.sessionHolderProvider.get();
        controller.connectivityObserver = (ConnectivityObserver) this.connectivityObserverProvider.get();
        controller.adProvider = this.settingsProvider.get();
        return controller;
    }
}
