/*
 * Each get() call creates a new SelsaNixBindingImpl. The messenger, bridge and ads API come from
 * the injected providers, and billing, connectivity and a coroutine context come from static
 * holders. The context from PreferencesProvider's holder is wrapped in a fresh CoroutineScope on
 * every call, so each binding gets its own scope object.
 */
package app.factories;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import ads4.AdsApi;

import app.di5.BillingProvider;
import app.di5.ConnectivityProvider;
import app.di5.PreferencesProvider;
import app.messaging.EngineMessenger;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Builds SelsaNixBindingImpl from injected providers plus three process-wide holders. Holder
 * values are cast, so a holder that supplies another type fails here with ClassCastException.
 */
public final class BidContextFactory implements Provider {
    public final Provider<EngineMessenger> engineMessengerProvider;
    /**
     * This provider is raw, so get() casts its value to SelsaNixBridge.
     */
    public final Provider bridgeProvider;
    public final Provider<AdsApi> adsProvider;

    /**
     * Parameter order differs from field order: the ads provider is second and the bridge provider
     * third, and callers must pass them that way.
     */
    public BidContextFactory(Provider<EngineMessenger> engineMessengerProvider, Provider<AdsApi> adsProvider, Provider bridgeProvider) {
        this.engineMessengerProvider = engineMessengerProvider;
        this.bridgeProvider = bridgeProvider;
        this.adsProvider = adsProvider;
    }

    @Override
    public Object get() {
        return new SelsaNixBindingImpl(
                this.engineMessengerProvider.get(),
                (SelsaNixBridge) this.bridgeProvider.get(),
                this.adsProvider.get(),
                (Billing) BillingProvider.Holder.INSTANCE.get(),
                (ConnectivityObserver) ConnectivityProvider.Holder.instance.get(),
                CoroutineScopeKt.CoroutineScope((CoroutineContext) PreferencesProvider.Holder.INSTANCE.get()));
    }
}
