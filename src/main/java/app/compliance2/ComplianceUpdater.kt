/*
 * Keeps the compliance module's subject context, made of the ppid and a country code, in step with
 * config and connectivity. initializeCompliance pushes the context once at startup. onChanged
 * pushes it again when connectivity connects or disconnects. onPreferencesChanged refreshes the
 * config when the age-limit flag changes. All work runs in the given coroutine scope, and every
 * update passes through updateComplianceState.
 */
package app.compliance2

import android.content.Context
import ads.privacy.PrivacyFlag
import ads.privacy.SubjectContext
import advertising.info.TimedEnvironmentInfo
import androidx.lifecycle.Observer
import app.appstate.MetadataTracker
import precache.PrecacheStrategy
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import countrymanager.CountryManager
import status.ConfigEventReason
import status.ConnectivityState
import status.ConnectivityState.ConnectivityConnected
import status.ConnectivityState.ConnectivityDisconnected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sdk.config.StateListener

class ComplianceUpdater(
    private val context: Context,
    private val countryManager: CountryManager,
    private val config: Config,
    private val compliance: Compliance,
    private val preferences: PrecacheStrategy,
    private val dataStore: TimedEnvironmentInfo,
    private val performanceTracker: MetadataTracker,
    private val mainDispatcher: CoroutineDispatcher,
    private val coroutineScope: CoroutineScope

) : Observer<ConnectivityState>, StateListener {

    /**
     * Do any necessary initializations related to privacy/compliance.
     */
    fun initializeCompliance() {
        coroutineScope.launch {
            val remoteConfig = config.getCurrentConfig()
            // When a config is loaded, null is passed so the country code comes from the
            // user-chosen code in countryManager.
            if (remoteConfig != null) {
                updateComplianceState(null)
                return@launch
            }

            // Without a config, use the country code kept by compliance, if any
            compliance.getPreferences().getCountryCode()?.let {
                // If compliance holds no country code either, no update is made here.
                updateComplianceState(it)
            }
        }
    }

    /**
     * These StateListener callbacks do nothing.
     */
    override fun onLoaded() {}

    override fun onError() {}

    override fun onClosed() {}

    override fun onPreferencesChanged(list: ArrayList<PrivacyFlag>) {
        // Only the age-limit flag leads to a refresh; a list without it is ignored.
        if (list.contains(PrivacyFlag.CURRENT_APP_AGE_LIMIT_PASSED_VALUE)) {
            coroutineScope.launch {
                // With no config loaded there is nothing to refresh, so the flag change is
                // dropped.
                if (config.getCurrentConfig() != null) {
                    config.refresh(ConfigEventReason.ComplianceChange)
                }
            }
        }
    }

    /**
     * A null countryCode falls back to countryManager's user-chosen code; for example, null with a
     * chosen code of "DE" builds the context from the ppid and "DE".
     */
    suspend fun updateComplianceState(countryCode: String?) {
        val timedEnvironmentInfo: TimedEnvironmentInfo = dataStore
        val ppid = timedEnvironmentInfo.getPpid()

        val subjectContext = SubjectContext(
            ppid, countryCode ?: countryManager.getUserChosenCountryCode()
        )
        // The context is built off the main thread but handed to compliance on mainDispatcher.
        withContext(mainDispatcher) {
            subjectContext.toString()
            compliance.updateSubjectContext(subjectContext)
        }
    }

    override fun onChanged(value: ConnectivityState) {
        // Connectivity states other than connected and disconnected cause no update.
        if (value is ConnectivityConnected || value is ConnectivityDisconnected) {
            coroutineScope.launch {
                // A disconnect with no config loaded skips the update; a connect always updates.
                if (value is ConnectivityDisconnected && config.getCurrentConfig() == null) return@launch

                updateComplianceState(null)
            }
        }
    }
}
