package app.ads.model

/**
 * The jurisdiction zone the compliance data reports (matched by name); NONE when no regulation is
 * configured. Callers branch on the position: 1 CCPA, 3 GDPR, 4 LGPD.
 */
enum class ConsentRegion {
    NONE,
    CCPA,
    COPPA,
    GDPR,
    LGPD,
    USA,
}
