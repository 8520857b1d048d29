package app.ads.navidad

interface ZeroConstantHolderA {
    companion object {
        /**
         * Declared const, so it can be used in annotations and other constant expressions.
         */
        const val ZERO = 0
    }
}
