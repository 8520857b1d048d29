package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * A check of the compliance module config ([id] names a [ComplianceChecks] value): the age the
 * user must have reached, the subject preferences the user must have granted, and the vendors the
 * feature may go to, each with its own age limit and preferences.
 */
data class ComplianceCheck(
    val id: String,
    val ageLimit: Int? = null,
    val preferences: List<String>? = null,
    val vendorList: List<ThirdPartyVendor>? = null,
)

/** A vendor of a [ComplianceCheck]. */
data class ThirdPartyVendor(
    val id: String,
    val ageLimit: Int? = null,
    val preferences: List<String>? = null,
)
