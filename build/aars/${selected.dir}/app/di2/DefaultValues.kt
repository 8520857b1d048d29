package app.di2

object DefaultValues {

    /**
     * Zero constant, the same value as CacheDefaults.ZERO.
     */
    const val DEFAULT_VALUE = 0

}
