package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

/**
 * The IAB global vendor list the compliance state update fetches (app/compliance/factory/
 * ContextConsent) and stores with the module data: its version and the vendors by id. Every field
 * may be absent; an empty list is what the store gives while none is stored.
 */
data class GlobalVendorList(
    val gvlSpecificationVersion: Int? = null,
    val vendorListVersion: Int? = null,
    val tcfPolicyVersion: Int? = null,
    val lastUpdated: String? = null,
    val vendors: Map<String, Vendor>? = null,
)
