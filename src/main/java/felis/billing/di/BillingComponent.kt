package felis.billing.di

import app.net.JsonCodec
import app.net.MoshiJsonCodec
import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.DoubleCheck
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

/**
 * The JSON codec of the billing database's purchases and of the workers' input: Kotlin classes by
 * reflection, a receipt's price (an interface of the Billing API) as its price and currency.
 */
internal fun billingJsonCodec(): JsonCodec = MoshiJsonCodec(
    DoubleCheck.lazy(Provider { Moshi.Builder().add(PurchasePriceJson).addLast(KotlinJsonAdapterFactory()).build() })
)

private object PurchasePriceJson {
    @ToJson
    fun toJson(price: Purchase.PurchasePrice): Map<String, Any> = mapOf("price" to price.price, "currency" to price.currency())

    @FromJson
    fun fromJson(json: Map<String, Any>): Purchase.PurchasePrice = StoredPrice(json["price"] as Double, json["currency"] as String)

    private data class StoredPrice(override val price: Double, private val currency: String) : Purchase.PurchasePrice {
        override fun currency() = currency
    }
}
