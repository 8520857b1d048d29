/*
 * Holds what a paid-user restore needs and checks unverified purchases one at a time. For each
 * request it builds a verification work request and follows that work's state through WorkManager.
 * It stops at the first success and sets the restored flag. RestorePaidUserAction locks the mutex
 * and reads the restored flag before it calls verifyPurchases.
 */
package billing.purchase

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.core.config.Config
import conversion.mapPurchase
import provider.tracker.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.sync.Mutex
import app.init.LoggerHolder
import billing3.PurchaseRepository
import verification.VerificationRequest
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

class PaidUserRestore(
    val context: Context,
    val config: Config,
    val jsonParser: JsonParser,
    val purchaseRepository: PurchaseRepository,
    val defaultDispatcher: CoroutineDispatcher
) {

    /**
     * This class never locks it; RestorePaidUserAction holds it for a whole restore attempt, so
     * attempts never overlap.
     */
    val mutex: Mutex = Mutex()
    /**
     * Set only on a successful verification and never reset here, so later restore attempts return
     * early.
     */
    val restored: AtomicBoolean = AtomicBoolean(false)

    suspend fun verifyPurchases(verificationRequests: List<VerificationRequest>) {
        val workManager = WorkManager.getInstance(context)
        for (verificationRequest in verificationRequests) {
            Objects.requireNonNull(LoggerHolder.logger)
            // The value returned is used as the work id when looking up WorkInfo; mapPurchase gets
            // null for both extra arguments.
            val request = VerificationBackgroundWorker.createRequest(
                context = context,
                jsonParser = jsonParser,
                productDetails = verificationRequest.details,
                purchase = verificationRequest.purchase.mapPurchase(null, null),
                fromRestoration = true
            )
            // Emits work states until the work reaches a final state
            val workInfoState = workManager
                .getWorkInfoByIdLiveData(request)
                .asFlow()
                .buffer(-1)
                .transformWhile { workInfo: WorkInfo? ->
                    val state = workInfo?.state
                    if (state != null) {
                        this.emit(state)
                    }
                    // Returning false ends collection: a null WorkInfo or state ends it with
                    // nothing emitted, and a terminal state ends it after being emitted.
                    state != null && state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED && state != WorkInfo.State.CANCELLED
                }
                .lastOrNull()
            Objects.requireNonNull(LoggerHolder.logger)
            // FAILED, CANCELLED or no state at all moves on to the next request.
            if (workInfoState == WorkInfo.State.SUCCEEDED) {
                restored.set(true)
                break
            }
        }
    }

}
