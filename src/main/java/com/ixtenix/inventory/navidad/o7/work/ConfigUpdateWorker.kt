package com.ixtenix.inventory.navidad.o7.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.ads.navidad.AdsHost
import app.exceptions.HttpMethod
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Fetches config and applies it once (through the ads host's networking and config update
 * services). Any throwable ends as failure, so WorkManager does not retry it.
 */
class ConfigUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val path = "/rest/nC/v1"
    private val headers = mapOf("Accept" to "application/json", "Content-Type" to "application/json")
    private val apiKey = "00000000-0000-0000-0000-000000000000"

    override suspend fun doWork(): Result {
        return try {
            val service = AdsHost.AdsHostHolder.instance!!
            // Headers and the API key go in the service's header and key places (4th and 6th).
            service.networkingService.fetch(HttpMethod.GET, path, null, headers, emptyMap(), apiKey).use {
                // use closes the response whether saveConfiguration returns or throws.
                service.adsConfig.saveConfiguration(it)
            }
            Result.success()
        } catch (e: Throwable) {
            e.toString()
            Result.failure()
        }
    }

    companion object {
        fun enqueuePeriodic(workManager: WorkManager, delay: Duration) {
            // Only a connected network is required. Charging, idle, battery and storage checks
            // stay off.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            val request = OneTimeWorkRequest
                .Builder(ConfigUpdateWorker::class.java)
                .setConstraints(constraints)
                .setInitialDelay(delay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
                .addTag("NAVIDAD_CONFIG_UNIQUE")
                .build()

            // REPLACE cancels a pending request with this name, so a new call restarts the delay
            // instead of queuing a second fetch.
            workManager.enqueueUniqueWork("NAVIDAD_CONFIG_UNIQUE", ExistingWorkPolicy.REPLACE, listOf(request))
        }
    }
}
