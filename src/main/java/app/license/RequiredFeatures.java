package app.license;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Works out which product features a player config needs.
 */
public final class RequiredFeatures {
	public static final HashMap<ProductFeature, EntitlementTier[]> featuresByProduct = new HashMap<>();

	static {
		for (ProductFeature f : ProductFeature.values()) {
			// only the features declared at ordinals 0 to 5 get an entry
			if (f.ordinal() < 6) {
				// Every feature given an entry accepts the same five tiers.
				featuresByProduct.put(f, new EntitlementTier[]{
						EntitlementTier.ENTERPRISE,
						EntitlementTier.UNLIMITED,
						EntitlementTier.LEGACY_ADS,
						EntitlementTier.TRIAL,
						EntitlementTier.DEVELOPER
				});
			}
		}
	}

	/**
	 * Returns ADS, DRM and IMA_DAI at most once each, in that order, or an empty array. A null ad
	 * config or playlist is allowed.
	 */
	public static ProductFeature[] requiredFeatures(PlayerConfig config) {
		LinkedList<ProductFeature> requiredFeatures = new LinkedList<>();
		com.jwplayer.pub.api.configuration.ads.a_2 adConfig = config.q;
		List<PlaylistItem> playlist = config.l;
		// An ad config alone adds ADS; without one, the first item with either field set is
		// enough.
		if (adConfig != null) {
			requiredFeatures.add(ProductFeature.ADS);
		} else if (playlist != null) {
			for (PlaylistItem item : playlist) {
				if (item.k != null || item.l != null) {
					requiredFeatures.add(ProductFeature.ADS);
					break;
				}
			}
		}
		if (playlist != null) {
			for (PlaylistItem item : playlist) {
				if (item.p != null) {
					requiredFeatures.add(ProductFeature.DRM);
					break;
				}
			}
		}
		// The instanceof check is already false for null; without a matching ad config, any item
		// with q set adds IMA_DAI.
		if (adConfig != null && adConfig instanceof com.jwplayer.api.a.a.a.c_2)
			requiredFeatures.add(ProductFeature.IMA_DAI);
		else if (playlist != null) {
			for (PlaylistItem item : playlist) {
				if (item.q != null) {
					requiredFeatures.add(ProductFeature.IMA_DAI);
					break;
				}
			}
		}
		return requiredFeatures.toArray(new ProductFeature[requiredFeatures.size()]);
	}
}
