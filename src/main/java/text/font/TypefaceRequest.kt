package text.font

/**
 * This class represents the unique values to lookup a [TypefaceResult] from the cache.
 */
internal data class TypefaceRequest internal constructor(
    val fontFamily: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: FontStyle,
    val fontSynthesis: FontSynthesis,
    val resourceLoaderCacheKey: Any?
)
