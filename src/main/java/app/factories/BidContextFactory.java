package app.factories;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import ads4.AdsApi;

import app.di5.BillingProvider;
import app.di5.ConnectivityProvider;
import app.di5.PreferencesProvider;
import app.messaging.EngineMessenger;

import coroutines.CoroutineScope;

import app.activity.injection.ContextProvider;
import app.activity.injection.Provider2;

import inject.Provider;

/**
 * Builds SelsaNixBindingImpl from injected providers plus three process-wide holders. Holder
 * values are cast, so a holder that supplies another type fails here with ClassCastException.
 */
public final class BidContextFactory implements Provider2 {
    public final Provider<EngineMessenger> engineMessengerProvider;
    public final ContextProvider bridgeProvider;
    public final Provider<AdsApi> adsProvider;

    public BidContextFactory(Provider<EngineMessenger> engineMessengerProvider, Provider<AdsApi> adsProvider, ContextProvider bridgeProvider) {
        this.engineMessengerProvider = engineMessengerProvider;
        this.bridgeProvider = bridgeProvider;
        this.adsProvider = adsProvider;
    }

    @Override
    public Object get() {
        // Every call resolves each provider again and returns a new instance.
        return new SelsaNixBindingImpl(
                this.engineMessengerProvider.get(),
                (SelsaNixBridge) this.bridgeProvider.get(),
                this.adsProvider.get(),
                (Billing) BillingProvider.Holder.instance.get(),
                (ConnectivityObserver) ConnectivityProvider.Holder.instance.get(),
                (CoroutineScope) PreferencesProvider.Holder.instance.get());
    }
}
