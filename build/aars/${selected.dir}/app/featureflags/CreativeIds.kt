package app.featureflags

/**
 * Null when the array is absent. Empty when the array is empty.
 */
data class CreativeIds(val ids: List<Int>)
