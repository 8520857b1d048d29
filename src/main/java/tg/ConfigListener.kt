package tg

import androidx.lifecycle.Observer
import app.compliance.data.SubjectContext
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import configmodel.ConfigState
import countrymanager.CountryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands the user's country to the compliance service each time a remote config is loaded; the
 * service then refreshes its data for that country when a refresh is due. The country is the
 * user's override, else the one the config names, else none. Other states are ignored.
 */
class ConfigListener(
    private val countryManager: CountryManager,
    private val config: Config,
    private val compliance: Compliance,
    private val mainScope: CoroutineScope,
) : Observer<ConfigState> {
    override fun onChanged(value: ConfigState) {
        if (value is ConfigState.Loaded) {
            mainScope.launch { compliance.addListener(SubjectContext(countryManager.getUserChosenCountryCode())) }
        }
    }
}
