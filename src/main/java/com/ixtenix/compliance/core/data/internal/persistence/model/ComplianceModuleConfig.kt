package com.ixtenix.compliance.core.data.internal.persistence.model

/** The compliance module config the server evaluates for the user. */
data class ComplianceModuleConfig(
    val collectors: List<SubjectPreferenceCollector>? = null,
)
