package ads.adapter;

/**
 * An adapter factory the ad store keeps per ad type; created by createAd and handed back to
 * removeAd.
 */
public interface AdapterFactory {
}
