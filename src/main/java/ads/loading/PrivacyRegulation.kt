package ads.loading

/**
 * The privacy law that applies to the user. The network consent writers branch on the position
 * (1 CCPA, 2 COPPA, 3 GDPR); LEGACY is the state before any regulation is known.
 */
enum class PrivacyRegulation {
    LEGACY,
    CCPA,
    COPPA,
    GDPR,
    LGPD,
    USA,
}
