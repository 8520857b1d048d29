package provider

// Interface holding a shared value
interface IntDefaults {
    /**
     * Not linked to Defaults.defaultValue; both are zero independently.
     */
    companion object {
        // Always zero; other classes only read it
        @JvmField
        val defaultValue: Int = 0
    }
}
