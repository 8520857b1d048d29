package provider

// Interface holding a shared value and a holder for a shared instance
interface Defaults {
    companion object {
        // Always zero; other classes only read it
        @JvmField
        val defaultValue: Int = 0
    }

    // Holds the shared instance, if one was set
    object Holder {
        /**
         * Null until some caller assigns it; readers must handle the unset case.
         */
        @JvmField
        var instance: Defaults? = null
    }
}
