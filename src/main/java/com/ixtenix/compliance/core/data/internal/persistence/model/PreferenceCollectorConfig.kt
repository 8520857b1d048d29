package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * What the compliance web app reports once a collector is shown (complianceBridge.onShown): its
 * background colour and the payload of the loaded preferences.
 */
data class PreferenceCollectorConfig(
    val backgroundColor: String,
    val payload: String,
)
