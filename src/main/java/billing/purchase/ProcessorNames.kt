package billing.purchase

import app.init.LoggerHolder
import com.ixtenix.felis.billing.core.database.Purchase
import org.slf4j.Logger
import purchase.convert.mapToInAppPurchase

// The names PurchaseProcessor and its helpers use for classes that stand in the build under others.

/** The stored purchase's states (app/purchase). */
typealias PurchaseState = app.purchase.PurchaseState
typealias VerificationState = app.purchase.VerificationState

/** Why the config is reloaded: the remote config's refresh reasons. */
typealias ConfigReloadReason = configmodel.RefreshReason

/** Resumes a suspended store call with its listener's answer. */
internal typealias ContinuationResultCallback<T> = helpers.ContinuationCallback<T>

/** The billing log's logger and marker. */
internal typealias C = BillingLogs

val BillingLogs.logger: Logger get() = LoggerHolder.getLogger()

/** The stored purchase as the store's purchase (not acknowledged). */
internal fun Purchase.toInAppPurchase(): InAppPurchase = mapToInAppPurchase()
