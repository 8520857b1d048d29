package com.ixtenix.compliance.api.data

/** The user's compliance preferences as collected so far. */
interface CompliancePreferences {
    /** Whether the user passed this app's age limit; null while unknown. */
    val appAgeLimitPassed: Boolean?
}
