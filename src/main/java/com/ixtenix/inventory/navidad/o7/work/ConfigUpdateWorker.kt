package com.ixtenix.inventory.navidad.o7.work

import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.ads.provider2.ServiceProvider
import app.inventory.RequestMethod
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Fetches config and applies it once. Any throwable is reported and ends as failure, so
 * WorkManager does not retry it.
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
            val service = ServiceProvider.instance
            service.networkingService.get().fetch(
                RequestMethod.GET,
                path,
                customHeaders = headers,
                apiKey = apiKey
            ).use {
                // use closes the response whether updateFrom returns or throws.
                service.provideService().updateFrom(it)
            }
            Result.success()
        } catch (e: Throwable) {
            ServiceProvider.instance.crashReporter.get().report(e)
            e.toString()
            Result.failure()
        }
    }

    companion object {
        fun scheduleConfigUpdate(workManager: WorkManager, delay: Duration) {
            val contentUriTriggers = LinkedHashSet<Constraints.ContentUriTrigger>()

            // Only a connected network is required. Charging, idle, battery and storage checks
            // stay off.
            val constraints = Constraints(
                NetworkType.CONNECTED,
                false,
                false,
                false,
                false,
                -1L,
                -1L,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) contentUriTriggers.toSet() else emptySet(),
            )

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
