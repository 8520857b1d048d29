/*
 * Works out which licensed features a player configuration needs and maps features to the
 * subscription tiers that permit them. requiredFeatures inspects the config's ad settings and
 * playlist items and returns ADS, DRM and IMA_DAI, each at most once and in that order. The static
 * map gives every feature below ordinal 6 the same five tiers.
 */
package app.license;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.entitlement.FeatureType;
import app.entitlement.SubscriptionTier;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class RequiredFeatures {
	/**
	 * Features at ordinal 6 or above get no entry, so a lookup for them returns null.
	 */
	public static final HashMap<FeatureType, SubscriptionTier[]> featuresByProduct = new HashMap<>();

	static {
		for (FeatureType f : FeatureType.values()) {
			// only the features declared at ordinals 0 to 5 get an entry
			if (f.ordinal() < 6) {
				// Each feature receives its own array instance, so changing one entry's array
				// leaves the others unchanged.
				featuresByProduct.put(f, new SubscriptionTier[]{
						SubscriptionTier.ENTERPRISE,
						SubscriptionTier.UNLIMITED,
						SubscriptionTier.LEGACY_ADS,
						SubscriptionTier.TRIAL,
						SubscriptionTier.DEVELOPER
				});
			}
		}
	}

	public static FeatureType[] requiredFeatures(PlayerConfig config) {
		LinkedList<FeatureType> requiredFeatures = new LinkedList<>();
		com.jwplayer.pub.api.configuration.ads.a_2 adConfig = config.q;
		List<PlaylistItem> playlist = config.l;
		// A non-null ad config alone is enough for ADS. Without one, the first playlist item with
		// k or l set adds ADS, and the break stops the scan so ADS appears only once.
		if (adConfig != null) {
			requiredFeatures.add(FeatureType.ADS);
		} else if (playlist != null) {
			for (PlaylistItem item : playlist) {
				if (item.k != null || item.l != null) {
					requiredFeatures.add(FeatureType.ADS);
					break;
				}
			}
		}
		if (playlist != null) {
			for (PlaylistItem item : playlist) {
				if (item.p != null) {
					requiredFeatures.add(FeatureType.DRM);
					break;
				}
			}
		}
		// The instanceof test also rejects null. An ad config of any other type still falls
		// through to the playlist scan for an item with q set.
		if (adConfig != null && adConfig instanceof com.jwplayer.api.a.a.a.c_2)
			requiredFeatures.add(FeatureType.IMA_DAI);
		else if (playlist != null) {
			for (PlaylistItem item : playlist) {
				if (item.q != null) {
					requiredFeatures.add(FeatureType.IMA_DAI);
					break;
				}
			}
		}
		// A config with no ads, DRM or DAI yields an empty array, never null.
		return requiredFeatures.toArray(new FeatureType[requiredFeatures.size()]);
	}
}
