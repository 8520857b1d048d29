package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * What goes to a preference collector's web app and comes back from it: the collector's [id] and
 * the compliance payload (the stored preferences it shows; the ones the user chose).
 */
data class PreferenceCollectorData(
    val id: String,
    val payload: PreferenceCollectorPayload?,
)
