package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

/**
 * A vendor outside the IAB global vendor list, as a preference collector answers it with the
 * user's preferences (the store keeps the last list answered).
 */
data class NonIabVendor(
    val id: String,
    val name: String? = null,
)
