package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * The compliance payload of a preference collection: the user's preferences by collector id and,
 * in an answer from the preference settings, the collector the user picked; for the preference
 * settings page, the collectors it offers.
 */
data class PreferenceCollectorPayload(
    val preferenceCollectorId: String? = null,
    val subjectPreferences: Map<String, SubjectPreference>? = null,
    val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
)
