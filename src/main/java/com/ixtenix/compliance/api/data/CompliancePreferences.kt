package com.ixtenix.compliance.api.data

/** The user's compliance preferences as collected so far. */
interface CompliancePreferences {
    /** Whether the user passed this app's age limit; null while unknown. */
    val appAgeLimitPassed: Boolean?

    /** These preferences as they stand now, unchanged by later collections. */
    fun getSnapshot(): CompliancePreferences {
        val passed = appAgeLimitPassed
        return object : CompliancePreferences {
            override val appAgeLimitPassed = passed
        }
    }
}
