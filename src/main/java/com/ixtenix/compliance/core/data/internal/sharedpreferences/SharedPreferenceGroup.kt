package com.ixtenix.compliance.core.data.internal.sharedpreferences

/**
 * A group of compliance keys that is made public or private as a whole: the keys that start with
 * [keyStart]. The group's visibility is kept under [key] in the default preferences.
 */
enum class SharedPreferenceGroup(val keyStart: String, val key: String) {
    IAB_TCF("IABTCF_", "O7ComplianceVisibility_IabTcf"),
    IAB_US_PRIVACY_STRING("IABUSPrivacy_String", "O7ComplianceVisibility_IabUsPrivacyString"),
    O7COMPLIANCE("O7Compliance_", "O7ComplianceVisibility_O7Compliance"),
}
