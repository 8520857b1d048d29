package app.compliance.factory

import android.content.Context
import androidx.core.os.ConfigurationCompat
import app.compliance.data.SubjectContext
import app.compliance.update.UpdateResult
import app.compliance.update.UpdateSource
import app.data.ComplianceStore
import app.data.JsonSerializer
import app.init.LoggerHolder
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.state.RetryUtils
import engine.Analytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import network.NetworkMethod
import org.slf4j.MarkerFactory
import java.util.concurrent.TimeUnit

/**
 * The vendor-list step of the compliance state update: fetches the global vendor list, in the
 * device's language, from the compliance backend and stores it ([ComplianceStore.saveVendorList],
 * on [dispatcher]) for the preference collectors. Due when none was fetched in this language yet,
 * or a day after the last fetch. Runs with the web app bundle, after the module config.
 */
class ContextConsent(
    analytics: Analytics,
    private val context: Context,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: ComplianceStore,
    private val jsonParser: JsonSerializer,
    private val dispatcher: CoroutineDispatcher,
) : StateUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {

    private val updateIntervalMillis = TimeUnit.DAYS.toMillis(1)

    override fun getPriority() = UpdateType.SECOND

    override fun getUpdateType() = UpdateSource.GLOBAL_VENDOR_LIST

    private fun language(): String =
        ConfigurationCompat.getLocales(context.resources.configuration)[0]?.language ?: "en"

    override suspend fun isUpdateNeeded(subjectContext: SubjectContext): Boolean {
        val storedLanguage = sharedPreferencesDataProvider.getPreferences(LANGUAGE_KEY).getString(LANGUAGE_KEY, null)
        val sinceUpdate = System.currentTimeMillis() - sharedPreferencesDataProvider.getLong(UPDATE_TIME_KEY)
        val needed = storedLanguage != language() || sinceUpdate !in 0 until updateIntervalMillis
        LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Vendor list update needed: $needed")
        return needed
    }

    override suspend fun doUpdate(subjectContext: SubjectContext): UpdateResult {
        val language = language()
        val body = RetryUtils.retryWithBackoff {
            networkingService.fetch(NetworkMethod.GET, "/rest/compliance/v1/vendor-list", headers = mapOf("lang" to language))
        }.bufferedReader().use { it.readText() }
        // Throws if parsing yields null; the stored list and the update time then stay as they were.
        val vendorList = jsonParser.fromJsonClass(GlobalVendorList::class.java, body)!!
        withContext(dispatcher) { persistenceDataController.saveVendorList(vendorList) }
        LoggerHolder.logger.debug(MarkerFactory.getMarker("Compliance"), "Stored vendor list version {}", vendorList.vendorListVersion)
        sharedPreferencesDataProvider.putValue(LANGUAGE_KEY, language)
        sharedPreferencesDataProvider.putValue(UPDATE_TIME_KEY, System.currentTimeMillis())
        return UpdateResult.REMOTE
    }

    private companion object {
        const val LANGUAGE_KEY = "O7Compliance_VendorListLanguage"
        const val UPDATE_TIME_KEY = "O7Compliance_VendorListUpdateTimeSPKey"
    }
}
