package app.compliance.data

/**
 * What changed in the user's compliance state; handed to PreferenceChangeListener.onPreferencesChanged.
 */
enum class EligibilityChangeType {
    CURRENT_APP_AGE_LIMIT_PASSED_VALUE,
    OVERALL_AGE_LIMIT_PASSED_VALUE,
    SYSTEM_CONSENT_ENABLED_VALUE,
}
