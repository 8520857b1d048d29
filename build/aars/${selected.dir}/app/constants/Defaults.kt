package app.constants

object Defaults {
    /**
     * This always equals DefaultValues.DEFAULT_VALUE, which is 0.
     */
    val ZERO_VALUE : Int = DefaultValues.DEFAULT_VALUE
}
