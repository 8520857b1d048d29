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
     * return all ad types
     *
     * @return all ad types
     */
    List<AdapterConfig> allAdTypes();
}
