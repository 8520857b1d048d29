package initializer

/**
 * Whether the SuperAwesome SDK was started: one flag for every SuperAwesome adapter, so the first
 * adapter that loads starts it.
 */
object SuperAwesomeInitializer {
    @JvmStatic
    var initialized = false
}
