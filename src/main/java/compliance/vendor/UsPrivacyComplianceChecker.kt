package compliance.vendor

import com.ixtenix.compliance.api.ComplianceChecker

/** A checker whose answers rest on the IAB US privacy string (IABUSPrivacy_String). */
interface UsPrivacyComplianceChecker : ComplianceChecker
