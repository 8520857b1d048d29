/*
 * Confirms a purchase in the background. enqueueConfirmation packs the purchase JSON, the product
 * type's ordinal and the removes-ads flag into input data, then enqueues a network-constrained
 * one-shot job named per SKU that replaces any job already under that name. When the job runs, the
 * base class decodes the purchase. processPurchase then rebuilds an InAppProductImpl from the
 * purchase's SKU and the two extra arguments and passes it, with the run attempt count, to the
 * verification processor's confirmPurchase. Enqueueing happens under the shared scoped-work lock.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProduct.InAppProductType
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.core.database.Purchase
import felis.billing.di.BillingComponent
import app.net.JsonCodec as JsonParser
import java.util.concurrent.TimeUnit

class ConfirmationBackgroundWorker(context: Context, workerParams: WorkerParameters) :
    BackgroundWorker(context, workerParams) {

    override val tag = "ConfirmationBackgroundWorker"

    override suspend fun processPurchase(billing: BillingComponent, purchase: Purchase): Data? {
        val product = try {
            // The type travels as an enum ordinal and reads as -1 when absent. That value, or any
            // ordinal outside values().indices (e.g. 5 with three constants), throws and becomes
            // InvalidInputException, so the job fails without retry.
            val productType = inputData.getInt(ARG_PRODUCT_TYPE, -1).let {
                val values = InAppProductType.values()
                if (it !in values.indices) {
                    throw IllegalArgumentException("Invalid product type: '$it'")
                }
                values[it]
            }
            // Defaults to true when the flag is missing.
            val productRemovesAds = inputData.getBoolean(ARG_PRODUCT_REMOVE_ADS, true)
            // The product id comes from the purchase's sku, not from the input data.
            InAppProductImpl(purchase.sku, productType, productRemovesAds)
        } catch (e: IllegalArgumentException) {
            throw InvalidInputException("Invalid input for ARG_PRODUCT_TYPE", e)
        }

        val verificationProcessor = billing.verificationProcessor.get()
        // Exceptions thrown here reach the base class's retry or failure mapping; runAttemptCount
        // is WorkManager's count of earlier attempts for this job.
        verificationProcessor.confirmPurchase(purchase, product, runAttemptCount)
        // No output, so the base class reports a success with empty data.
        return null
    }

    companion object {
        private const val ARG_PRODUCT_TYPE = "productType"
        private const val ARG_PRODUCT_REMOVE_ADS = "productRemoveAds"

        fun enqueueConfirmation(
            context: Context,
            jsonParser: JsonParser,
            purchase: Purchase,
            product: InAppProduct
        ) {
            val inputData = workDataOf(
                ARG_PURCHASE to jsonParser.toJson(Purchase::class.java, purchase),
                ARG_PRODUCT_TYPE to product.type.ordinal,
                ARG_PRODUCT_REMOVE_ADS to product.removesAds()
            )

            // Same lock as the verification worker's cancel and enqueue calls, so building and
            // enqueuing never interleave with them.
            synchronized(WorkerRegistry.SCOPED_WORK_LOCK) {
                // Retries back off linearly from 10 seconds, raised to WorkManager's minimum if
                // that is larger, and the job waits for a connected network.
                val confirmationBackgroundWorker =
                    OneTimeWorkRequestBuilder<ConfirmationBackgroundWorker>()
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            10_000L.coerceAtLeast(WorkRequest.MIN_BACKOFF_MILLIS),
                            TimeUnit.MILLISECONDS
                        )
                        .setInputData(inputData)
                        .build()

                // REPLACE cancels any pending or running job with the same SKU name and schedules
                // this one with the new input.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    "confirmation_${purchase.sku}",
                    ExistingWorkPolicy.REPLACE,
                    confirmationBackgroundWorker
                )
            }
        }
    }

}
