package ads.privacy

/**
 * Every field is optional; the defaults mean no ids, no country and debug off.
 */
public data class SubjectContext(
    val publisherProvidedId: String? = null,
    val homeCountry: String? = null,
    val debug: Boolean = false,
    val debugCountry: String? = null,
    val debugRegion: String? = null
)
