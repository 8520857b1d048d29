/*
 * Supplies a new SessionController on each get call, built from the component's clock, the
 * dispatcher behind the DispatcherKey, and the current values of the ads and Activity providers.
 */
package dorroVex;

import android.app.Activity;

import ads3.AdsProvider;

import modules.BannerModule;

import mx.c_2;

public final class SessionProvider implements c_2 {

    public final BannerModule.ComponentHolder moduleComponent;
    public final BannerModule.DispatcherKey moduleChannel;
    public final m30.a_2<AdsProvider> repositoryProvider;
    public final m30.a_2<Activity> dispatcherProvider;

    public SessionProvider(BannerModule.ComponentHolder componentHolder, BannerModule.DispatcherKey dispatcherKey, m30.a_2<AdsProvider> repoProvider, m30.a_2<Activity> activityProvider) {
        moduleComponent = componentHolder;
        moduleChannel = dispatcherKey;
        repositoryProvider = repoProvider;
        dispatcherProvider = activityProvider;
    }

    /**
     * Arguments go in the order clock, dispatcher, AdsProvider, Activity; the key's value is cast
     * to CoroutineDispatcher, so any other type throws ClassCastException here.
     */
    @Override
    public Object get() {
        return new SessionController(
                moduleComponent.component.getClock(),
                (kotlinx.coroutines.CoroutineDispatcher) moduleChannel.get(),
                repositoryProvider.get(),
                dispatcherProvider.get()
        );
    }
}
