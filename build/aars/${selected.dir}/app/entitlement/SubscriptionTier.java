package app.entitlement;

/**
 * Only ENTERPRISE, UNLIMITED, LEGACY_ADS, TRIAL and DEVELOPER unlock features in
 * EntitlementChecker.
 */
public enum SubscriptionTier {
    INVALID,
    FREE,
    PREMIUM,
    PLATINUM,
    ENTERPRISE,
    DEVELOPER,
    UNLIMITED,
    TRIAL,
    LEGACY_ADS
}
