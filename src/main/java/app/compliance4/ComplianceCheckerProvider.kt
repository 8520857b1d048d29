/*
 * Hides how a ComplianceChecker is obtained, so callers depend only on getChecker.
 */
package app.compliance4

import com.ixtenix.compliance.api.ComplianceChecker

interface ComplianceCheckerProvider {
    fun getChecker(): ComplianceChecker
}
