package countrymanager

/**
 * Country code resolves in two layers: a user override held in local storage and a value from
 * remote config. The override wins when it is non-empty, otherwise remote config, possibly null.
 */
interface CountryManager {
    /**
     * Set user's country code override
     * @param ccOverrideOrNull - country code to store as the user's override
     */
    suspend fun setUserCountryCodeOverride(ccOverrideOrNull: String?)

    /**
     * Get country code from remote config
     * @return country code from remote config
     */
    suspend fun getRemoteConfigCountryCode(): String?

    /**
     * Whether the remote config allows country code selection
     * @return the remote config flag, or true if there is no remote config
     */
    suspend fun isCountryCodeOverrideEnabled(): Boolean

    /**
     * Get user's chosen country code based on following flow:
     * 1. If user's override is set, return user's override
     * 2. Otherwise, return country code from remote config
     * 3. If neither, return null
     * @return country code
     */
    suspend fun getUserChosenCountryCode(): String?

    /**
     * Get user's country code override
     * Will return null if user did not set any override
     * @return country code
     */
    suspend fun getUserCountryCodeOverride(): String?

    /** Whether the user's country data may be sent: while the country may be chosen. */
    suspend fun isCountryAllowed() = isCountryCodeOverrideEnabled()

    /** The country in use: the user's choice, else the remote config's. */
    suspend fun getCurrentCountryCode() = getUserChosenCountryCode()

    /** The country the user chose themselves; null while none is chosen. */
    suspend fun getRegionOverride() = getUserCountryCodeOverride()
}
