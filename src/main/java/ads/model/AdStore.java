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
        AdapterFactory factory = getAdapter(sdkId, type, implementationId);
        return factory instanceof mediation.AdapterFactory ? (mediation.AdapterFactory) factory : null;
    }

    /** The provider factories registered under one ad type. */
    default List<mediation.AdapterFactory> retrieveExternalSdkFactories(AdType type) {
        List<mediation.AdapterFactory> factories = new java.util.ArrayList<>();
        for (AdapterFactory factory : getAdapters(type)) {
            if (factory instanceof mediation.AdapterFactory) factories.add((mediation.AdapterFactory) factory);
        }
        return factories;
    }

    /**
     * return all ad types
     *
     * @return all ad types
     */
    List<AdapterConfig> allAdTypes();
}
