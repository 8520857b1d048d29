package app.injection

interface BootstrapConstants {

    companion object {
        /**
         * A const is inlined at each use site, so changing it requires recompiling callers.
         */
        const val VALUE = 0
    }
}
