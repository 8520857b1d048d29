package defaults

/**
 * Reading DEFAULT_INDEX is inlined as a compile-time constant and does not run init.
 */
object Defaults {

    const val DEFAULT_INDEX = 0

    init {
        // Touches AdErrorMapper so that it is initialized together with this class
        AdErrorMapper.DEFAULT_VALUE
    }
}
