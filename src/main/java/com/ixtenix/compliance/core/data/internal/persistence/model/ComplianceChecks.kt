package com.ixtenix.compliance.core.data.internal.persistence.model

/** The ids of the checks of the compliance module config: one a feature the app asks about. */
enum class ComplianceChecks {
    ADVERTISING,
    INTEREST_BASED_ADS,
    DATA_SHARING,
    ANALYTICS,
    THIRD_PARTY_ANALYTICS,
    THIRD_PARTY_USER_ACCOUNT,
    VENDOR_INITIALISATION,
    AGE_LIMIT_PASSED,
    NON_KIDS_CONTENT,
    IN_APP_PURCHASES,
    RATE_APP,
}
