package app.defaults

internal object Sentinel {
    /**
     * Zero. Defaults.unset makes this internal value visible outside the module.
     */
    const val initial = 0
}
