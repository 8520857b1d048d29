package com.ixtenix.compliance.core.analytics

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector

/** The data a completed preference collection reports: who, and the module config it ended with. */
data class PreferenceCollectionCompletedEventData(
    val uid: String?,
    val regulations: Regulations?,
    val version: String?,
    val collectors: List<SubjectPreferenceCollector>?,
    val subjectPreferences: Map<String, SubjectPreference>?,
    val checks: List<ComplianceCheck>?,
)
