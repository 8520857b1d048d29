package com.ixtenix.compliance.api.data

/**
 * The user's consent data as the compliance service holds it.
 */
interface ConsentData {
    fun isAvailable(): Boolean

    /** The regulation the data was collected under, "DEFAULT" when none applies. */
    fun getSource(): String

    fun getSubjectData(requester: SubjectData.ConsentType): SubjectData?

    /** The age-gate answer, null while the age gate has not been passed through. */
    fun getAgeGateData(): String?
}
