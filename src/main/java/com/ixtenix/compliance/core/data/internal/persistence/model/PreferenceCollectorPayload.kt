package com.ixtenix.compliance.core.data.internal.persistence.model

import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

/**
 * The compliance payload of a preference collection: the user's preferences by collector id and,
 * in an answer from the preference settings, the collector the user picked; for the preference
 * settings page, the collectors it offers. The vendors it shows go with it: the stored global
 * vendor list and the vendors outside it, which an answer may replace.
 */
data class PreferenceCollectorPayload(
    val preferenceCollectorId: String? = null,
    val subjectPreferences: Map<String, SubjectPreference>? = null,
    val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    val globalVendorList: GlobalVendorList? = null,
    val nonIabVendors: List<NonIabVendor>? = null,
)
