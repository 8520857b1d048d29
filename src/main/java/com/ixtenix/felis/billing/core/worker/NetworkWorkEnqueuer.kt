package com.ixtenix.felis.billing.core.worker

import android.content.Context
import android.os.Build
import androidx.work.Data
import androidx.work.c_2
import v2.BackoffPolicy
import v2.Constraints
import v2.ExistingWorkPolicy
import v2.NetworkType
import v2.OneTimeWorkRequest
import w2.WorkManagerImpl
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

class NetworkWorkEnqueuer {

    companion object {

        @JvmField
        val lock = Any()

        /**
         * Enqueue and launch new unique work with [ExistingWorkPolicy] & network requirement.
         *
         * @param context Provided [Context]
         * @param uniqueWorkName Unique work name
         * @param workTag Work tag, not added when null
         * @param existingWorkPolicy [ExistingWorkPolicy] to be used for work
         * @param input [Data] that will be used as worker input data
         * @param backoffDelay Backoff delay in milliseconds used for linear backoff, at least 10 seconds
         * @return id of the enqueued work request
         */
        inline fun <reified T : c_2> enqueueUniqueNetworkRequest(
            context: Context,
            uniqueWorkName: String,
            workTag: String? = null,
            existingWorkPolicy: ExistingWorkPolicy,
            input: Data,
            backoffDelay: Long
        ): UUID {
            // Uses the same lock as cancelVerificationWork, so submitting a cancel and enqueueing
            // work for a tag never interleave.
            synchronized(lock) {
                val contentUriTriggers = LinkedHashSet<Constraints.ContentUriTrigger>()
                // The only requirement is a connected network. All other flags are off, both
                // trigger delays are -1 and the content URI trigger set is always empty.
                val workConstraints = Constraints(
                    NetworkType.CONNECTED,
                    false,
                    false,
                    false,
                    false,
                    -1L,
                    -1L,
                    if (Build.VERSION.SDK_INT >= 24) contentUriTriggers.toSet() else emptySet()
                )
                val builder = OneTimeWorkRequest.Builder(T::class.java)
                    .setConstraints(workConstraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, max(backoffDelay, 10_000L), TimeUnit.MILLISECONDS)
                    .setInputData(input)
                if (workTag != null) {
                    builder.addTag(workTag)
                }
                val workRequest = builder.build()
                // Requests with the same uniqueWorkName share one chain, and the policy decides
                // whether the new request joins it or replaces it.
                WorkManagerImpl.getInstance(context).enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, workRequest)
                return workRequest.id
            }
        }
    }
}
