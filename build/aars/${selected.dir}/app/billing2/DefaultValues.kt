package app.billing2

interface DefaultValues {

    companion object {

        /**
         * Compile-time constant, so every use is inlined into the caller.
         */
        const val initialValue: Int = 0
    }
}
