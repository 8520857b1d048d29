package ads.adapter;

import ads.model.AdType;

/**
 * An adapter factory the ad store keeps per ad type, keyed by its SDK and implementation ids.
 */
public interface AdapterFactory {
    String getSdkId();

    String getImplementationId();

    AdType getAdType();
}
