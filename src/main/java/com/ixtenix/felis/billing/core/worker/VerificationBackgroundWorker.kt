/*
 * Verifies a purchase in the background. enqueueVerification cancels earlier jobs tagged with the
 * purchase token and serializes the product details, the purchase and a restore-from-history flag.
 * It then appends a network-constrained job to the single unique chain named verification and
 * returns the request id. When the job runs, processPurchase decodes the product details and calls
 * the verification processor's verifyPurchase, passing the flag as internalValidation along with
 * the attempt count. It returns the validity under ARG_PURCHASE_VALID. Cancelling and enqueueing
 * both hold the shared scoped-work lock.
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
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.di.BillingComponent
import app.net.JsonCodec as JsonParser
import java.util.UUID
import java.util.concurrent.TimeUnit

class VerificationBackgroundWorker(context: Context, workerParams: WorkerParameters) :
    BackgroundWorker(context, workerParams) {

    override val tag = "VerificationBackgroundWorker"

    override suspend fun processPurchase(billing: BillingComponent, purchase: Purchase): Data {
        // A missing argument or a null decode raises IllegalStateException through error(), which
        // is rewrapped as InvalidInputException so the base class fails the job instead of
        // retrying. A CodecException is not caught here and reaches the base class's general
        // branch.
        val productDetails = try {
            val jsonParser = billing.jsonParser
            val serializedProductDetails = inputData.getString(ARG_PRODUCT_DETAILS)
                ?: error("Missing argument: ARG_PRODUCT_DETAILS")
            jsonParser.fromJson(InAppProductDetails::class.java, serializedProductDetails)
                ?: error("Invalid IapProductDetails json: '$serializedProductDetails'")
        } catch (e: IllegalStateException) {
            throw InvalidInputException(e.message ?: "Invalid input", e)
        }
        // Defaults to false when absent.
        val restoreFromHistory = inputData.getBoolean(ARG_RESTORE_FROM_HISTORY, false)

        val verificationProcessor = billing.verificationProcessor.get()
        val result = verificationProcessor.verifyPurchase(
            productDetails = productDetails,
            purchase = purchase,
            internalValidation = restoreFromHistory,
            attempts = runAttemptCount
        )
        // Only the validity boolean leaves the worker; if verifyPurchase throws instead, the base
        // class's retry or failure mapping applies.
        return workDataOf(ARG_PURCHASE_VALID to result.isValid)
    }

    companion object {
        private const val ARG_PRODUCT_DETAILS = "productDetails"
        private const val ARG_RESTORE_FROM_HISTORY = "restoreFromHistory"
        /**
         * Public, unlike the input keys, because it names the output of a successful run.
         */
        const val ARG_PURCHASE_VALID = "purchaseValid"

        /**
         * Matches the per-token tag that enqueueVerification adds, so only jobs for this purchase
         * token are cancelled, whichever chain they sit in.
         */
        fun cancelPending(context: Context, purchase: Purchase) {
            val name = "verification_${purchase.token}"
            synchronized(WorkerRegistry.SCOPED_WORK_LOCK) {
                WorkManager.getInstance(context)
                    .cancelAllWorkByTag(name)
            }
        }

        fun enqueueVerification(
            context: Context,
            jsonParser: JsonParser,
            productDetails: InAppProductDetails,
            purchase: Purchase,
            restoreFromHistory: Boolean
        ): UUID {
            // Drop any earlier verification of the same purchase before enqueuing a new one
            cancelPending(context, purchase)

            val inputData = workDataOf(
                ARG_PRODUCT_DETAILS to jsonParser.toJson(
                    InAppProductDetails::class.java,
                    productDetails
                ),
                ARG_PURCHASE to jsonParser.toJson(Purchase::class.java, purchase),
                ARG_RESTORE_FROM_HISTORY to restoreFromHistory
            )

            // cancelPending takes and releases this lock on its own, so the cancel and the enqueue
            // below are two separate critical sections.
            synchronized(WorkerRegistry.SCOPED_WORK_LOCK) {
                // Linear backoff from 11 seconds, raised to WorkManager's minimum if that is
                // larger; the added tag is what cancelPending matches.
                val verificationBackgroundWorker =
                    OneTimeWorkRequestBuilder<VerificationBackgroundWorker>()
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            11_000L.coerceAtLeast(WorkRequest.MIN_BACKOFF_MILLIS),
                            TimeUnit.MILLISECONDS
                        )
                        .setInputData(inputData)
                        .addTag("verification_${purchase.token}")
                        .build()

                val workManager = WorkManager.getInstance(context)
                // Every verification shares one unique name, so APPEND_OR_REPLACE runs them one
                // after another. If the existing chain has failed or been cancelled, it is
                // replaced instead of appended to.
                workManager.enqueueUniqueWork(
                    "verification",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    verificationBackgroundWorker
                )

                // This request's id, which can be used to look up its state and its
                // ARG_PURCHASE_VALID output.
                return verificationBackgroundWorker.id
            }
        }

    }

}
