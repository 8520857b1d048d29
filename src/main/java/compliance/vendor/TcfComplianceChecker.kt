package compliance.vendor

import com.ixtenix.compliance.api.ComplianceChecker

/** A checker whose answers rest on IAB TCF consent data (the SDKs read it from the IABTCF_ keys). */
interface TcfComplianceChecker : ComplianceChecker
