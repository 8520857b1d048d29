/*
 * Enqueues a ConfigUpdateWorker through WorkManager and keeps a coroutine loop that decides when
 * to enqueue it again. After a config is parsed, saveConfiguration stores the current version,
 * session id, paid flag and update time in private SharedPreferences. scheduleNextRefresh reads
 * those values back to pick the next delay. refreshInterval and retryDelay start at one hour and
 * one minute and are overwritten from the loaded config. resume starts the loop, pause cancels it,
 * and cacheConfig fetches a config and rereads the intervals.
 */
package ads.config

import android.content.Context
import ads.markers.LoggerProvider
import ads.model.AppInfoProvider
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.ixtenix.inventory.navidad.o7.work.ConfigUpdateWorker
import java.io.InputStream
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkUpdateService @JvmOverloads constructor(
    val context: Context,
    private val persistenceService: InventoryConfigSource,
    private val appContextService: AppInfoProvider,
    private val scope: CoroutineScope,
) {

    private val prefs = context.getSharedPreferences(
        "com.ixtenix.inventory.navidad",
        Context.MODE_PRIVATE
    )

    private var retryDelay: Duration = 1.minutes
    private var refreshInterval: Duration = 1.hours

    var job: Job? = null

    @JvmOverloads
    fun start(restart: Boolean = false) {
        LoggerProvider.getLogger()
        // The worker needs a connection only when hasConsent is false. KEEP leaves any pending
        // work of the same unique name in place, while REPLACE cancels it and queues this request.
        // retryDelay sets the linear backoff step.
        with(WorkManager.getInstance(context)) {
            val hasConsentedData = appContextService.hasConsent()
            val request = OneTimeWorkRequestBuilder<ConfigUpdateWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(
                            if (!hasConsentedData) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED
                        )
                        .build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    retryDelay.inWholeMilliseconds,
                    TimeUnit.MILLISECONDS
                )
                .build()

            enqueueUniqueWork(
                ConfigUpdateWorker.Companion::class.java.simpleName,
                if (restart) {
                    ExistingWorkPolicy.REPLACE
                } else {
                    ExistingWorkPolicy.KEEP
                },
                request
            )
        }
    }

    private fun getNavidadVersion(): String? = prefs.getString(PREF_NAVIDAD_VERSION, "")
    private fun getCountryCode(): String? = prefs.getString(PREF_COUNTRY_CODE, "")
    /**
     * Returns 0 until saveConfiguration has run once, and scheduleNextRefresh reads that 0 as
     * never updated.
     */
    fun getLastUpdateTime(): Long = prefs.getLong(PREF_LAST_CONFIG_UPDATE, 0)

    /**
     * Each interval the config leaves null keeps its current value.
     */
    private suspend fun readConfigIntervals() {
        persistenceService.loadConfig()?.navidadConfig?.configRefreshInterval?.let { refreshInterval = it }
        persistenceService.loadConfig()?.navidadConfig?.configRetryInterval?.let { retryDelay = it }
    }

    suspend fun saveConfiguration(inputStream: InputStream) {
        LoggerProvider.getLogger()
        // Parsing runs first, so readConfigIntervals sees the new intervals.
        persistenceService.parseConfig(inputStream)

        readConfigIntervals()

        // Each stored value is written only when it differs, but the timestamp below is written on
        // every call.
        if (NAVIDAD_VERSION != getNavidadVersion()) {
            prefs.edit().putString(PREF_NAVIDAD_VERSION, NAVIDAD_VERSION).apply()
        }

        if (appContextService.getSessionId() != getCountryCode()) {
            prefs.edit().putString(PREF_COUNTRY_CODE, appContextService.getSessionId()).apply()
        }

        if (appContextService.isPaidUser() != prefs.getBoolean(PREF_PAID_USER, false)) {
            prefs.edit().putBoolean(PREF_PAID_USER, appContextService.isPaidUser()).apply()
        }

        prefs.edit().putLong(
            PREF_LAST_CONFIG_UPDATE,
            Calendar.getInstance().timeInMillis
        ).apply()
    }

    /**
     * Each cycle waits ten seconds, then the computed delay, then enqueues with KEEP and calls
     * itself. It runs until its coroutine is cancelled.
     */
    suspend fun scheduleNextRefresh() {
        delay(10.seconds)

        val currentTime = Calendar.getInstance().timeInMillis

        // The remaining time is the last update plus refreshInterval minus now. For example, one
        // hour minus 20 minutes elapsed gives 40 minutes, and a result that is already past is
        // negative, so delay returns at once.
        val configRefreshInterval =
            (refreshInterval.inWholeMilliseconds + getLastUpdateTime() - currentTime).milliseconds.takeIf { it.isFinite() }

        val calculatedConfigRetryInterval =
            configRefreshInterval ?: if (getLastUpdateTime() != 0L) {
                0.seconds
            } else {
                refreshInterval
            }

        // After a previous update, refresh at once if version, country or paid status changed since then
        val shouldRefreshConfig =
            getLastUpdateTime() != 0L && (
                    (!getNavidadVersion().isNullOrEmpty() && NAVIDAD_VERSION != getNavidadVersion()).also {
                        if (it) {
                            LoggerProvider.getLogger()
                        }
                    } ||
                    (!getCountryCode().isNullOrEmpty() && appContextService.getSessionId() != getCountryCode()).also {
                        if (it) {
                            LoggerProvider.getLogger()
                        }
                    } ||
                    (appContextService.isPaidUser() != prefs.getBoolean(PREF_PAID_USER, false)).also {
                        if (it) {
                            LoggerProvider.getLogger()
                        }
                    })

        val delayTime =
            if (shouldRefreshConfig) 0.seconds else calculatedConfigRetryInterval
        LoggerProvider.getLogger().run {
            delayTime.toString()
        }

        delay(delayTime)
        start()
        scheduleNextRefresh()
    }

    fun resume() {
        // pause cancels only the job stored here.
        job = scope.launch {
            scheduleNextRefresh()
        }
    }

    /** Stops the refresh chain that resume started. */
    fun pause() {
        job?.cancel()
    }

    fun cacheConfig() {
        // The fetch runs without waiting. It leaves the last update time as it is, so only the
        // intervals used by later cycles change.
        scope.launch {
            persistenceService.fetchConfig()
            readConfigIntervals()
        }
    }

    private companion object {

        private const val NAVIDAD_VERSION = "4.9.1"
        /**
         * These keys pair with the empty-string and 0 defaults in the getters above.
         */
        internal const val PREF_NAVIDAD_VERSION = "version"
        private const val PREF_LAST_CONFIG_UPDATE = "last_config_update"
        private const val PREF_COUNTRY_CODE = "country_code"
        private const val PREF_PAID_USER = "paid_user"
    }
}
