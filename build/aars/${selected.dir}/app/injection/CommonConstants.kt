package app.injection

object CommonConstants {
    /**
     * A const val, so reading it from another class does not run init.
     */
    const val BASE_VALUE = 0

    init {
        val initialValue = AdConstants.INITIAL_VALUE
    }
}
