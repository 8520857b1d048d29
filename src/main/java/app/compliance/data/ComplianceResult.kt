package app.compliance.data

/**
 * Result of one compliance check: whether the feature or vendor is allowed and, when it is not,
 * why.
 */
data class ComplianceResult(
    val isAllowed: Boolean,
    val reason: ConsentReason? = null,
) {
    enum class ConsentReason {
        VENDOR_AGE_LIMIT_NOT_PASSED,
        VENDOR_CONSENT_NOT_GIVEN,
        APP_CONSENT_NOT_GIVEN,
        SYSTEM_CONSENT_NOT_GIVEN,
        REMOTE_PROTECTED_MODE_ACTIVE,
        APP_PROTECTED_MODE_ACTIVE,
        COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,
    }
}
