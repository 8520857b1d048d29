package app.entitlement;

/**
 * Each constant needs a case in EntitlementChecker, otherwise isTierAllowed throws.
 */
public enum FeatureType {
    SETUP,
    CASTING,
    ADS,
    DRM,
    RECOMMENDATIONS,
    IMA_DAI
}
