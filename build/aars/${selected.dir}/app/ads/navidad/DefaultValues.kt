package app.ads.navidad

object DefaultValues {
    /**
     * Evaluates to 0 + 0 = 0, read from ZeroSource when this object initializes.
     */
    @JvmField
    val defaultIndex = 0 + ZeroSource.VALUE
}
