/*
 * Adapts a CountryManager, whose calls are suspending, to the synchronous CountryManagerBinding
 * interface, leaving an error-reporting breadcrumb on every call.
 */
package app.countrymanager

import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import countrymanager.CountryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FelisCountryManagerBinding(
    val countryManager: CountryManager,
    val activityScope: CoroutineScope
) : CountryManagerBinding {

    override fun getUserCountryCodeOverride(): String? {
        FelisErrorReporting.reportBreadcrumb("CountryManagerBinding", "getUserCountryCodeOverride")
        // runBlocking holds the calling thread until the suspend call finishes, so the getter can
        // return its value directly.
        return runBlocking {
            countryManager.getUserCountryCodeOverride()
        }
    }

    override fun mustShowCountryCodeOverride(): Boolean {
        FelisErrorReporting.reportBreadcrumb("CountryManagerBinding", "mustShowCountryCodeOverride")
        return runBlocking {
            countryManager.isCountryCodeOverrideEnabled()
        }
    }

    override fun setUserCountryCodeOverride(countryCode: String?) {
        FelisErrorReporting.reportBreadcrumb("CountryManagerBinding", "setUserCountryCodeOverride")
        // The setter returns at once while the write runs in activityScope, so a get made right
        // after may not yet see the new code.
        activityScope.launch {
            countryManager.setUserCountryCodeOverride(countryCode)
        }
    }

}
