package felis.billing.di

import app.net.JsonCodec
import billing.purchase.PurchaseProcessor
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/**
 * What the billing core's background workers and the database's JSON columns read once the core
 * has loaded (BillingCore.load sets [instance]): the IO dispatcher the workers run on, the JSON
 * codec of stored purchases and their verification data, and the purchase processor the workers
 * hand their purchase to.
 */
internal class BillingComponent(
    val ioDispatcher: CoroutineDispatcher,
    val jsonCodecProvider: Provider<JsonCodec>,
    val verificationProcessor: Provider<PurchaseProcessor>,
) {
    val jsonParser: JsonCodec get() = jsonCodecProvider.get()

    companion object {
        lateinit var instance: BillingComponent

        val isInitialized: Boolean get() = ::instance.isInitialized
    }
}

/** The database converters' name for the component (PurchaseVerificationJson). */
internal typealias BillingCoreModule = BillingComponent
