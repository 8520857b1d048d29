package app.ads.config

interface ConnectivityCheck {
    fun isConnected(): Boolean

    /**
     * A single shared default check of type AlwaysEnabledCheck.
     */
    companion object {
        @JvmField
        val EMPTY: AlwaysEnabledCheck = AlwaysEnabledCheck()
    }
}
