package app.injection

interface StartupConstants {

    companion object {
        /**
         * A const is inlined at each use site, so changing it requires recompiling callers.
         */
        const val VALUE = 0
    }
}
