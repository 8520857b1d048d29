package com.ixtenix.compliance.core.data.internal.persistence.model

/** A preference collector of the compliance module config: its web app bundle and where to get it. */
data class SubjectPreferenceCollector(
    val id: String,
    val version: String,
    val bundleUrl: String,
)
