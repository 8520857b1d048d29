package app.constants

object DefaultValues {

    private fun initialValue(): Int {
        return 0
    }

    /**
     * It is computed once, on first access to the object, and is always 0.
     */
    val DEFAULT_VALUE =  initialValue()
}
