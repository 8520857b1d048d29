package app.constants2

object StartupConstants {
    /**
     * As a const, defaultValue is inlined at call sites, so reading it does not run init.
     */
    const val defaultValue = 0

    init {
        // Makes sure DefaultValueHolder is initialized along with this class.
        DefaultValueHolder.initialValue
    }
}
