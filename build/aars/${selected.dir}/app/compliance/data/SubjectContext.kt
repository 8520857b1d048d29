package app.compliance.data

/**
 * homeCountry defaults to null, so SubjectContext() needs no arguments.
 */
data class SubjectContext(
        val homeCountry: String? = null
)
