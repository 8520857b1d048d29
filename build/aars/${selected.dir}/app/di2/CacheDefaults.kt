package app.di2

object CacheDefaults {
    /**
     * Zero constant, equal to DefaultValues.DEFAULT_VALUE.
     */
    const val ZERO = 0
}
