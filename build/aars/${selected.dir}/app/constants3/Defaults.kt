package app.constants3

interface Defaults {
    companion object {
        /**
         * Compile-time constant, so its value is inlined at every use site.
         */
        const val INITIAL_VALUE = 0
    }
}
