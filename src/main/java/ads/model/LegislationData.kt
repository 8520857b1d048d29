/*
 * Groups the age-gate consent status with the child-directed and IBA-related flags.
 */
package ads.model

import ads.loading.ConsentStatus

data class LegislationData(
    val isIbaAdapter: Boolean,
    val hasPassedAgeGate: ConsentStatus,
    val isChildDirected: Boolean,
    val hasIbaConsent: Boolean,
)
