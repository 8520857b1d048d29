package countrymanager

import app.factory.Analytics
import model.ConfigEventReason
import com.ixtenix.felis.core.config.Config

class CountryManagerImpl(
    private val analytics: Analytics,
    private val config: Config,
    private val repository: CountryManagerRepository
) : CountryManager {

    /**
     * The override is saved before the config event is triggered, so the new value is already
     * stored when that event runs.
     */
    override suspend fun setUserCountryCodeOverride(ccOverrideOrNull: String?) {
        repository.saveUserCountryCodeOverride(ccOverrideOrNull)

        ccOverrideOrNull?.let { analytics.logEvent(CountrySelectEvent(it)) }

        // country has changed, do a config event so that pertinent request params are changed
        // immediately and do not wait for either an ads request event or answers request event
        config.refresh(ConfigEventReason.CountryChange)
    }

    override suspend fun getRemoteConfigCountryCode() = config.getCountrySelector()?.countryCode

    /**
     * With no country selector in remote config, selection stays enabled.
     */
    override suspend fun isCountryCodeOverrideEnabled() = config.getCountrySelector()?.enabled ?: true

    override suspend fun getUserChosenCountryCode(): String? {
        val userCountryCodeOverride = getUserCountryCodeOverride()
        // if user selection is not null or empty, return user chosen country code
        return if (!userCountryCodeOverride.isNullOrEmpty()) {
            userCountryCodeOverride
        } else {
            // otherwise, return remote config country code, might be null
            getRemoteConfigCountryCode()
        }
    }

    override suspend fun getUserCountryCodeOverride() = repository.getUserCountryCodeOverride()
}
