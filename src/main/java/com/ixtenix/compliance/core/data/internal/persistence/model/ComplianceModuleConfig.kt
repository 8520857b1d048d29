package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * The compliance module config the server evaluates for the user: its legislation, version,
 * preference collectors, the preferences collected so far and the checks the app asks.
 */
data class ComplianceModuleConfig(
    val collectors: List<SubjectPreferenceCollector>? = null,
    val regulations: Regulations? = null,
    val version: String? = null,
    val subjectPreferences: Map<String, SubjectPreference>? = null,
    val checks: List<ComplianceCheck>? = null,
)
