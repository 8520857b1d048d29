package app.featureflags

/**
 * Null when the array is absent. Empty when the array is empty.
 */
data class LineItemIds(val ids: List<Int>)
