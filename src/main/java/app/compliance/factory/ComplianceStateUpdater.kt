package app.compliance.factory

import app.compliance.data.SubjectContext
import app.compliance.update.UpdateResult
import app.compliance.update.UpdateSource
import app.consent.PreferenceCollectorController
import app.data.ComplianceStore
import app.data.JsonSerializer
import app.init.LoggerHolder
import app.query.di.getAppInfo
import network.NetworkMethod
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.state.RetryUtils
import engine.Analytics
import org.slf4j.MarkerFactory
import java.util.concurrent.TimeUnit

/**
 * Fetches compliance module data from the remote server and persists it.
 *
 * When the country has been changed, the time period has been exceeded or the app version changed,
 * fetch compliance module data from remote.
 *
 * @param networkingService the networking service
 * @param sharedPreferencesDataProvider the facade for getting and setting data
 * @param persistenceDataController the persistence controller
 * @param timeLimitHelper the [PlayerHolder] to check if time limit has exceeded
 * @param preferenceCollectorController the [PreferenceCollectorController] to check if the controller is active and visible
 */
class ComplianceStateUpdater(
    analytics: Analytics,
    private val jsonParser: JsonSerializer,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: ComplianceStore,
    private val timeLimitHelper: PlayerHolder,
    private val preferenceCollectorController: PreferenceCollectorController
) : StateUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

    override fun getPriority() = UpdateType.FIRST

    override fun getUpdateType() = UpdateSource.COMPLIANCE_MODULE_PAYLOAD

    private val updateIntervalMillis = TimeUnit.DAYS.toMillis(1)

    override suspend fun isUpdateNeeded(subject: SubjectContext): Boolean {
        LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Checking if we should update module config.")
        var shouldUpdateCountry = false
        var shouldUpdateTimeFrame = false
        var shouldUpdateVersionCode = false

        // Check if country (region) has changed
        val oldHomeCountry = sharedPreferencesDataProvider.getPreferences("O7Compliance_HomeCountry")
            .getString("O7Compliance_HomeCountry", null)
        val newHomeCountry = subject.homeCountry
        // A missing stored country against a known current one counts as a change. Two nulls do
        // not.
        if (newHomeCountry != oldHomeCountry) {
            shouldUpdateCountry = true
        }

        // Check if 24 hours has exceeded
        val firstTimeStamp =
            sharedPreferencesDataProvider.getPreferences("O7Compliance_DataUpdateTimeSPKey")
                .getLong("O7Compliance_DataUpdateTimeSPKey", 0)
        // A negative stored stamp counts as invalid and forces a refresh instead of being
        // subtracted.
        if (firstTimeStamp < 0) {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Updating module config. Parsing timestamp = $firstTimeStamp is negative.")
            shouldUpdateTimeFrame = true
        } else {
            val timeStampMs = System.currentTimeMillis() - firstTimeStamp
            LoggerHolder.logger.debug(
                MarkerFactory.getMarker("Compliance"),
                "Updating module config. Timestamp diff = {}s, update interval = {}ms",
                TimeUnit.MILLISECONDS.toSeconds(timeStampMs),
                updateIntervalMillis
            )
            // The interval is 86,400,000 ms. A stored value of 0 (never updated) gives a
            // difference equal to the current epoch time, so an update always runs. A stamp in the
            // future gives a negative difference and no time-based update.
            shouldUpdateTimeFrame = timeStampMs >= updateIntervalMillis
        }

        // Check if the app version has increased
        val lastKnownVersionCode =
            sharedPreferencesDataProvider.getPreferences("O7Compliance_LastKnownVersionCode")
                .getLong("O7Compliance_LastKnownVersionCode", 0)
        val currVersionCode = getAppInfo().versionCode
        // Only a higher version code triggers an update, not a downgrade. The default of 0 makes
        // any positive code trigger on the first run.
        if (currVersionCode > lastKnownVersionCode) {
            shouldUpdateVersionCode = true
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Updating module config. The new version is available old version V: $lastKnownVersionCode new version V: $currVersionCode")
        }

        // Any single condition is enough to refetch.
        return if ((shouldUpdateCountry || shouldUpdateTimeFrame || shouldUpdateVersionCode)) {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Module config will be updated from remote service.")
            true
        } else {
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Module config will NOT be updated from remote service.")
            false
        }
    }

    override suspend fun doUpdate(subject: SubjectContext): UpdateResult {
        LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Do update module config.")

        // Each retry attempt repeats the tag lookup, cache reset and vendor load before posting
        // again.
        val jsonReader = RetryUtils.retryWithBackoff {
            val tag: String = persistenceDataController.getTag()
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Adding tag to compliance module: $tag")

            sharedPreferencesDataProvider.reset()
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Reset persistence controller internal cache")

            val nonIabVendors = persistenceDataController.getNonIabVendors()
            LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Loaded non-IAB vendors into SharedPreferences: {}", nonIabVendors)

            val params = getParams(subject)
            networkingService.fetch(
                NetworkMethod.POST, "/rest/compliance/v1/evaluate", tag, params,
                requestId = "883632bf-f1c6-48ae-8205-9c6e70bf57ba"
            )
        }

        // Throws if parsing yields null. In that case the timestamp, mode and version code below
        // are not written.
        val config = jsonParser.fromJsonClass(ComplianceModuleConfig::class.java, jsonReader.bufferedReader().use { it.readText() })!!
        LoggerHolder.logger.trace(MarkerFactory.getMarker("Compliance"), "Config is: $config")

        // The country and timestamp are written only after a successful fetch and parse, so a
        // failure leaves the country and daily checks due.
        sharedPreferencesDataProvider.putValue("O7Compliance_HomeCountry", subject.homeCountry)
        val curTimeStamp = System.currentTimeMillis()
        sharedPreferencesDataProvider.putValue("O7Compliance_DataUpdateTimeSPKey", curTimeStamp)
        persistenceDataController.saveModuleConfig(config)

        // The mode is derived from the config read back from the store: protected while a pending
        // collector passes its evaluators. A null collector list gives UNPROTECTED.
        val compliant = persistenceDataController.getModuleConfig()
            .collectors
            ?.find {
                it.pending && preferenceCollectorController.passesEvaluators(it)
            } != null
        val mode = if (compliant) {
            ComplianceMode.PROTECTED
        } else {
            ComplianceMode.UNPROTECTED
        }
        sharedPreferencesDataProvider.putValue("O7ComplianceEvent_ComplianceMode", mode.name)
        val curVersionCode = getAppInfo().versionCode
        // The version code is recorded last, so it is stored only when every earlier step
        // succeeded.
        sharedPreferencesDataProvider.putValue("O7Compliance_LastKnownVersionCode", curVersionCode)

        return UpdateResult.REMOTE
    }

    private suspend fun getParams(subject: SubjectContext) =
        mutableMapOf<String, String>().apply {
            // The home country is sent even when the country check below stops the other fields.
            subject.homeCountry?.let { put("hC", it) }
            // Country and region data are only sent when allowed
            if (!sharedPreferencesDataProvider.dataSource.isCountryAllowed()) return@apply
            sharedPreferencesDataProvider.dataSource.getCurrentCountryCode()?.let { put("cCO", it) }
            sharedPreferencesDataProvider.dataSource.getRegionOverride()?.let {
                put(
                    "regionOverride",
                    it
                )
            }
        }
}
