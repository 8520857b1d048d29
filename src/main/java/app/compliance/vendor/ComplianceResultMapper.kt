/*
 * Converts a vendor compliance check into the ads privacy result. It copies the passed flag and
 * translates each status into the reason constant of the same name. The when has no else branch,
 * so adding a Status constant stops compilation until it is mapped.
 */
package app.compliance.vendor

import ads.privacy.ComplianceResult
import subjectinfo.ComplianceCheckResult

object ComplianceResultMapper {
    fun convert(complianceCheckResult: ComplianceCheckResult): ComplianceResult {
        return ComplianceResult(
            passed = complianceCheckResult.passed,
            reason = when (complianceCheckResult.status) {
                // Example: passed false with status VENDOR_CONSENT_NOT_GIVEN gives
                // ComplianceResult(passed = false, reason = VENDOR_CONSENT_NOT_GIVEN).
                ComplianceCheckResult.Status.VENDOR_AGE_LIMIT_NOT_PASSED ->
                    ComplianceResult.ComplianceReason.VENDOR_AGE_LIMIT_NOT_PASSED
                ComplianceCheckResult.Status.VENDOR_CONSENT_NOT_GIVEN ->
                    ComplianceResult.ComplianceReason.VENDOR_CONSENT_NOT_GIVEN
                ComplianceCheckResult.Status.APP_CONSENT_NOT_GIVEN ->
                    ComplianceResult.ComplianceReason.APP_CONSENT_NOT_GIVEN
                ComplianceCheckResult.Status.SYSTEM_CONSENT_NOT_GIVEN ->
                    ComplianceResult.ComplianceReason.SYSTEM_CONSENT_NOT_GIVEN
                ComplianceCheckResult.Status.REMOTE_PROTECTED_MODE_ACTIVE ->
                    ComplianceResult.ComplianceReason.REMOTE_PROTECTED_MODE_ACTIVE
                ComplianceCheckResult.Status.APP_PROTECTED_MODE_ACTIVE ->
                    ComplianceResult.ComplianceReason.APP_PROTECTED_MODE_ACTIVE
                ComplianceCheckResult.Status.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED ->
                    ComplianceResult.ComplianceReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED
                // A missing status stays a null reason instead of a default, so the result then
                // rests on passed alone.
                null -> null
            }
        )
    }
}
