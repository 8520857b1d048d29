package ads.model;

import java.util.List;

import ads.adapter.AdapterConfig;
import ads.adapter.AdapterFactory;

import ads.model.AdType;

public interface AdStore {

    /**
     * find ads by type
     *
     * @param format - ad type for search
     */
    List<AdapterFactory> getAdapters(AdType format);


    /** The factory registered for an SDK and implementation under one ad type, or null. */
    AdapterFactory getAdapter(String sdkKey, AdType type, String implementation);

    void registerAdapter(AdapterFactory ad);

    /** The installers' name for {@link #registerAdapter}. */
    default void addFactory(AdapterFactory factory) {
        registerAdapter(factory);
    }

    /**
     * The provider factory (a network's {@link mediation.AdapterFactory}) registered for an SDK and
     * implementation under one ad type, or null: what the provider-wrapping adapters are built over
     * (ads/adapters/NavidAdapterFactory).
     */
    default mediation.AdapterFactory retrieveExternalSdkFactory(String sdkId, AdType type, String implementationId) {
        return providerFactory(getAdapter(sdkId, type, implementationId));
    }

    /** The provider factories registered under one ad type. */
    default List<mediation.AdapterFactory> retrieveExternalSdkFactories(AdType type) {
        List<mediation.AdapterFactory> factories = new java.util.ArrayList<>();
        for (AdapterFactory factory : getAdapters(type)) {
            mediation.AdapterFactory providers = providerFactory(factory);
            if (providers != null) factories.add(providers);
        }
        return factories;
    }

    /**
     * A registered factory as a provider factory: a mediation.AdapterFactory as it is, the
     * SuperAwesome factories' provider.AdapterFactory under that form; null for another kind.
     */
    static mediation.AdapterFactory providerFactory(AdapterFactory factory) {
        if (factory instanceof mediation.AdapterFactory) return (mediation.AdapterFactory) factory;
        if (factory instanceof provider.AdapterFactory) return provider.AdapterFactoryKt.asProviderFactory((provider.AdapterFactory) factory);
        return null;
    }

    /**
     * return all ad types
     *
     * @return all ad types
     */
    List<AdapterConfig> allAdTypes();
}
