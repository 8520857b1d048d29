package app.entitlement;

import java.util.HashMap;

public final class EntitlementChecker {

    /**
     * Filled once in the static block; every current FeatureType maps to the same five tiers.
     */
    public static final HashMap<FeatureType, SubscriptionTier[]> tiersByFeature = new HashMap<>();

    static {
        for (FeatureType featureType : FeatureType.values()) {
            switch (featureType) {
                case SETUP:
                case ADS:
                case DRM:
                case IMA_DAI:
                case CASTING:
                case RECOMMENDATIONS:
                    // A new array per feature, so the entries share content but not the instance.
                    SubscriptionTier[] adSupportedTiers = new SubscriptionTier[]{
                            SubscriptionTier.ENTERPRISE,
                            SubscriptionTier.UNLIMITED,
                            SubscriptionTier.LEGACY_ADS,
                            SubscriptionTier.TRIAL,
                            SubscriptionTier.DEVELOPER
                    };
                    tiersByFeature.put(featureType, adSupportedTiers);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A feature with no map entry makes the loop throw NullPointerException; a null tier returns
     * false.
     */
    public static boolean isTierAllowed(FeatureType feature, SubscriptionTier tier) {
        SubscriptionTier[] segmentsWithAccess = tiersByFeature.get(feature);
        for (SubscriptionTier segment : segmentsWithAccess) {
            if (segment == tier)
                return true;
        }

        return false;
    }
}
