/*
 * Injection factory whose get() builds an AdSelectorFactory from three injected providers: a
 * mediation request factory, an ad controller and a session manager.
 */
package selection;

import ads.adapter.AdController;
import ads.adapter.MediationRequestFactory;
import ads.adapter.SessionManager;

import app.ixbenia.Factory;
import inject.Provider;

public final class AdLoaderFactory implements Factory {
    public final Provider<MediationRequestFactory> sdkProvider;
    public final Provider<AdController> payloadProvider;
    public final Provider<SessionManager> sessionProvider;

    public AdLoaderFactory(Provider<MediationRequestFactory> sdkProvider,
                           Provider<AdController> payloadProvider,
                           Provider<SessionManager> sessionProvider) {
        this.sdkProvider = sdkProvider;
        this.payloadProvider = payloadProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Object get() {
        MediationRequestFactory sdk = sdkProvider.get();
        AdController payload = payloadProvider.get();
        SessionManager session = sessionProvider.get();
        return new AdSelectorFactory(sdk, payload, session);
    }
}
