package app.injection

object CoreConstants {

    /**
     * A const is inlined at each use site, so changing it requires recompiling callers.
     */
    const val VERSION = 0
}
