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
    List<AdapterFactory> findAds(AdType format);


    /**
     * The returned AdapterFactory is the kind of value that removeAd takes back.
     */
    AdapterFactory createAd(String creativeId, AdType type, String callback);

    void removeAd(AdapterFactory ad);

    /**
     * return all ad types
     *
     * @return all ad types
     */
    List<AdapterConfig> allAdTypes();
}
