package app.consent

import app.compliance.data.EligibilityChangeType
import app.compliance4.ComplianceCheckerProvider
import com.ixtenix.compliance.api.data.CompliancePreferences
import com.ixtenix.compliance.core.analytics.ComplianceMode

class EligibilityChangeDetector(
    val preferences: CompliancePreferences,
    val checkerFactory: ComplianceCheckerProvider
) {

    var collectedOnce = false

    /** The preferences and the checker's state taken before a collection, each kept once taken. */
    var cachedPreferences: CompliancePreferences? = null
    var cachedCheckerState: ComplianceMode? = null

    /**
     * These stay null until the first read, so that read reports any non-null value as a change.
     */
    private var lastOverallAgeLimitPassed: Boolean? = null
    private var lastAppAgeLimitPassed: Boolean? = null

    // Returns null if we haven't collected once yet and don't have any base value to compare
    val changedEligibility: List<EligibilityChangeType>?
        get() {
            // Each read updates the baselines, even before collectedOnce is set. Changes before
            // the first collection are absorbed, and a second read with no change returns an empty
            // list.
            val changes = mutableListOf<EligibilityChangeType>()

            val appAgeLimitPassed = preferences.appAgeLimitPassed
            if (lastAppAgeLimitPassed != appAgeLimitPassed) {
                changes.add(EligibilityChangeType.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)
            }
            lastAppAgeLimitPassed = appAgeLimitPassed

            val overallAgeLimitPassed = checkerFactory.getChecker().checkAgeLimit().isAllowed
            if (lastOverallAgeLimitPassed != overallAgeLimitPassed) {
                changes.add(EligibilityChangeType.OVERALL_AGE_LIMIT_PASSED_VALUE)
            }
            lastOverallAgeLimitPassed = overallAgeLimitPassed

            // Only return changes if we have collected once already
            return if (collectedOnce) changes else null
        }

}
