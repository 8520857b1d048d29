/*
 * Keeps the inventory configuration fresh by enqueuing ConfigUpdateWorker through WorkManager,
 * either directly or from a self-rescheduling coroutine. On lifecycle start it waits for the
 * analytics config, then checks a stored snapshot to choose between refreshing now or after the
 * rest of the cache period. On stop it cancels both the coroutine and the unique work.
 * saveConfiguration parses a new config, reloads the two mutable durations and rewrites the
 * snapshot that navidadConfigRelatedDataChanged later compares against.
 */
package app.inventory

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import ads3.AdsSettings
import app.analytics.AnalyticsRegistry
import app.config.awaitInitialization
import com.ixtenix.inventory.navidad.o7.work.ConfigUpdateWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.InputStream
import java.util.Calendar
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class NetworkUpdateService(
    val ctx: Context,
    val persistenceService: InventoryConfigManager,
    private val settings: AdsSettings,
    private val scope: CoroutineScope
) : DefaultLifecycleObserver {

    companion object {
        const val KEY_COUNTRY_CODE: String = "country_code"
        const val KEY_LAST_CHECKED_TIMESTAMP: String = "last_config_update"
        const val KEY_VERSION: String = "version"
        const val KEY_ADSFREE_USER: String = "adsfree_user"
        const val KEY_PAID_USER: String = "paid_user"
    }

    val preferences: SharedPreferences by lazy {
        ctx.getSharedPreferences("NAVIDAD_INVENTORY_CONFIG_PREFS", Context.MODE_PRIVATE)
    }

    private var trackingJob: Job? = null

    /**
     * Defaults used until readConfigIntervals finds values in the refreshed config; a missing
     * value leaves the current one in place.
     */
    var workerInterval: Duration = 60.seconds
    var cacheDuration: Duration = 1.hours

    init {
        // Lifecycle observers must be registered on the main thread
        scope.launch(Dispatchers.Main) {
            // If the owner is already started, addObserver delivers onStart right away, so
            // scheduling can begin as soon as this runs.
            AnalyticsRegistry.getLifecycleOwner().lifecycle.addObserver(this@NetworkUpdateService)
        }
    }

    /**
     * With useWorker the periodic work is enqueued at once and initialDelay is ignored; otherwise
     * a coroutine chain enqueues it after initialDelay.
     */
    fun start(useWorker: Boolean = false, initialDelay: Duration = 0.seconds) {
        if (useWorker) {
            val workManager = WorkManager.getInstance(ctx)
            ConfigUpdateWorker.enqueuePeriodic(workManager, workerInterval)
        } else {
            schedulePeriodic(initialDelay)
        }
    }

    /**
     * Cancels any earlier chain so only one runs; each run waits, enqueues the worker, then
     * reschedules itself with cacheDuration.
     */
    private fun schedulePeriodic(interval: Duration) {
        trackingJob?.cancel()
        trackingJob = scope.launch {
            delay(interval)
            val workManager = WorkManager.getInstance(ctx)
            ConfigUpdateWorker.enqueuePeriodic(workManager, workerInterval)
            schedulePeriodic(cacheDuration)
        }
    }

    override fun onCreate(owner: LifecycleOwner) = Unit
    override fun onResume(owner: LifecycleOwner) = Unit
    override fun onPause(owner: LifecycleOwner) = Unit
    override fun onDestroy(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) {
        trackingJob = scope.launch {
            val config = AnalyticsRegistry.getConfig()
            config.awaitInitialization()

            // Refresh immediately when relevant data changed, otherwise wait for the rest of the cache period
            val delay = if (navidadConfigRelatedDataChanged()) {
                0.seconds
            } else {
                val now = Calendar.getInstance().timeInMillis
                val lastUpdate = preferences.getLong(KEY_LAST_CHECKED_TIMESTAMP, 0L)
                // abs stops a stored timestamp in the future from stretching the remaining time
                // beyond cacheDuration.
                val elapsed = abs(now - lastUpdate).milliseconds
                val remaining = cacheDuration - elapsed
                if (remaining > Duration.ZERO) remaining else 0.seconds
            }
            schedulePeriodic(delay)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Nothing refreshes while the owner is stopped; onStart builds a new chain.
        trackingJob?.cancel()
        WorkManager.getInstance(ctx).cancelUniqueWork("NAVIDAD_CONFIG_UNIQUE")
    }

    /**
     * Returns true on the first of these: a stored version other than the literal, a changed
     * country, an expired timestamp, or ad or paid flags differing from the stored ones; empty
     * stored values never count as changed.
     */
    internal suspend fun navidadConfigRelatedDataChanged(): Boolean {
        val savedVersion = preferences.getString(KEY_VERSION, "")
        if (!savedVersion.isNullOrEmpty() && "7.5.0" != preferences.getString(KEY_VERSION, "")) {
            return true
        }

        if (isDifferentCountry()) return true

        val now = Calendar.getInstance().timeInMillis
        val lastUpdate = preferences.getLong(KEY_LAST_CHECKED_TIMESTAMP, 0L)
        if (lastUpdate != 0L && (lastUpdate + cacheDuration.inWholeMilliseconds) < now) {
            return true
        }

        val isAdsFree = preferences.getBoolean(KEY_ADSFREE_USER, false)
        val localPaidUser = preferences.getBoolean(KEY_PAID_USER, false)
        return settings.isAdsEnabled != isAdsFree || settings.isPaidUser != localPaidUser
    }

    internal suspend fun isDifferentCountry(): Boolean {
        val lastKnownCountry = preferences.getString(KEY_COUNTRY_CODE, "")
        // With no stored country there is nothing to compare, and syncInventory is not called.
        if (lastKnownCountry.isNullOrEmpty()) return false

        val currentCountry = persistenceService.syncInventory()
        return currentCountry != preferences.getString(KEY_COUNTRY_CODE, "")
    }

    suspend fun readConfigIntervals() {
        persistenceService.refreshInventory()?.navidadConfig?.cacheDuration?.let { cacheDuration = it }
        persistenceService.refreshInventory()?.navidadConfig?.workerInterval?.let { workerInterval = it }
    }

    suspend fun saveConfiguration(configStream: InputStream) {
        // Intervals are reloaded right after parsing, so later scheduling uses the new config's
        // durations.
        persistenceService.parseConfig(configStream)
        readConfigIntervals()

        // Each field is written only when it differs, leaving the values that the change checks
        // compare against next time.
        if ("7.5.0" != preferences.getString(KEY_VERSION, "")) {
            preferences.edit().putString(KEY_VERSION, "7.5.0").apply()
        }

        val currentCountry = persistenceService.syncInventory()
        if (currentCountry != preferences.getString(KEY_COUNTRY_CODE, "")) {
            preferences.edit().putString(KEY_COUNTRY_CODE, currentCountry).apply()
        }

        if (settings.isAdsEnabled != preferences.getBoolean(KEY_ADSFREE_USER, false)) {
            preferences.edit().putBoolean(KEY_ADSFREE_USER, settings.isAdsEnabled).apply()
        }
        if (settings.isPaidUser != preferences.getBoolean(KEY_PAID_USER, false)) {
            preferences.edit().putBoolean(KEY_PAID_USER, settings.isPaidUser).apply()
        }

        // Written last; it starts the next cache period used by onStart and the expiry check.
        val calendar = Calendar.getInstance().timeInMillis
        preferences.edit().putLong(KEY_LAST_CHECKED_TIMESTAMP, calendar).apply()
    }
}
