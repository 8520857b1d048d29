/*
 * Base coroutine worker for purchase jobs. doWork reads a JSON-encoded purchase from the input
 * data under ARG_PURCHASE and decodes it with the billing component's parser on that component's
 * IO dispatcher. It then hands the purchase to the subclass's processPurchase. Missing or
 * undecodable input, and InvalidInputException, end as a permanent failure with a non-fatal
 * report. Other exceptions cause a retry unless isClientError marks them as client errors.
 * Subclasses supply tag for breadcrumbs and may return output Data, which becomes the success
 * payload.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import felis.billing.di.BillingComponent
import kotlinx.coroutines.withContext
import app.net.JsonCodec as JsonParser
import app.net.isClientError
import java.util.concurrent.CancellationException

abstract class BackgroundWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Used in the start breadcrumb and in error messages; the end breadcrumb uses the runtime
     * class's simple name instead.
     */
    abstract val tag: String

    /**
     * Thrown by processPurchase when the worker's own input data is unusable; doWork reports it
     * and fails the job without retrying.
     */
    class InvalidInputException(message: String, cause: Throwable) : Exception(message, cause)

    /** A purchase the worker was given can't be processed any more (e.g. it is no longer stored). */
    class WorkerException(message: String, cause: Throwable) : Exception(message, cause)

    /**
     * Returns the data to attach to a successful result, or null for a success without output;
     * doWork maps thrown exceptions to failure or retry.
     */
    internal abstract suspend fun processPurchase(
        billing: BillingComponent,
        purchase: Purchase
    ): Data?

    companion object {
        const val ARG_PURCHASE = "purchase"
    }

    /**
     * Final, so subclasses shape behaviour only through processPurchase and tag.
     */
    final override suspend fun doWork(): Result {
        FelisErrorReporting.reportBreadcrumb("BillingBackgroundWorker", "start: $tag")
        val billing = BillingComponent.instance
        return withContext(billing.ioDispatcher) {
            val serializedPurchase = inputData.getString(ARG_PURCHASE) ?: run {
                FelisErrorReporting.reportNonFatalError(
                    IllegalArgumentException("Missing argument for $tag: ARG_PURCHASE")
                )
                return@withContext Result.failure()
            }

            val purchase = try {
                // If fromJson returns null, error() throws IllegalStateException, which the first
                // catch reports unchanged.
                billing.jsonParser.fromJson(
                    Purchase::class.java,
                    serializedPurchase
                ) ?: error(
                    "Empty purchase json for $tag: '$serializedPurchase'"
                )
            } catch (e: IllegalStateException) {
                FelisErrorReporting.reportNonFatalError(e)
                return@withContext Result.failure()
            } catch (e: JsonParser.CodecException) {
                FelisErrorReporting.reportNonFatalError(
                    Exception("Invalid json for $tag: '$serializedPurchase'", e)
                )
                return@withContext Result.failure()
            }

            return@withContext try {
                val outputData = processPurchase(billing, purchase)
                if (outputData != null) {
                    Result.success(outputData)
                } else {
                    Result.success()
                }
            } catch (e: InvalidInputException) {
                FelisErrorReporting.reportNonFatalError(e)
                Result.failure()
            } catch (e: CancellationException) {
                Result.failure()
            } catch (e: Exception) {
                // Client errors will not succeed on a retry
                if (e.isClientError())
                    Result.failure()
                else
                    Result.retry()
            } finally {
                // Runs only once processing has started; the early failures for missing or bad
                // purchase JSON return before this try and log no end breadcrumb.
                FelisErrorReporting.reportBreadcrumb(
                    "BillingBackgroundWorker",
                    "end: ${this@BackgroundWorker.javaClass.simpleName}"
                )
            }

        }
    }

}
