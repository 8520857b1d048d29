package app.defaults

object Defaults {
    /**
     * Equals Sentinel.initial, 0, and is inlined at compile time.
     */
    const val unset = Sentinel.initial
}
