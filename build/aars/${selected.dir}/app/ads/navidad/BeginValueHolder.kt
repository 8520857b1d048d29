package app.ads.navidad

interface BeginValueHolder {

    companion object {
        /**
         * A compile-time constant inlined where it is used. ConstantsHolder.VALUE mirrors it.
         */
        const val VALUE = 0
    }

}
