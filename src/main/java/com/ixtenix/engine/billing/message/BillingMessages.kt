/*
 * Converts the store binding's engine messages between JSON and objects with hand-written
 * adapters. Each adapter reads the whole object as a map and casts its entries by key. Numbers
 * pass through toFloatOrNull. Each toJson writes every property in declaration order and throws on
 * a null value. An absent or mistyped required entry makes its cast throw, while optional entries
 * may be missing.
 */
package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/*
 * The store binding's messages to and from the engine (FelisBillingBinding), each with the adapter
 * that Moshi looks up for @JsonClass(generateAdapter = true) classes. Keys are the property names.
 */

enum class ProductType { Consumable, NonConsumable, Subscription }

/** A product the engine asks the store about (startLoadingStoreDataWithType); an unknown type is null. */
@JsonClass(generateAdapter = true)
class Product(val id: String, val type: ProductType?, val removeAds: Boolean)

/** One product of `_OnStoreDataLoad`. */
@JsonClass(generateAdapter = true)
class OnStoreDataLoadMessage(
    val id: String,
    val title: String?,
    val rating: Float?,
    val description: String?,
    val price: Float?,
    val currency: String?,
    val subscriptionRenewing: Boolean?,
    val pendingPurchase: Boolean,
)

/** `_OnBuyComplete`: price and currency come as a pair or not at all. */
@JsonClass(generateAdapter = true)
class OnBuyCompleteMessage(val productId: String, val transactionID: String, val price: Float?, val currency: String?)

/** `_OnBuyPending`. */
@JsonClass(generateAdapter = true)
class OnBuyPendingMessage(val productId: String)

/**
 * Reads the next JSON value in full. Moshi yields a JSON object as a Map, so any other kind of
 * value fails the cast.
 */
private fun JsonReader.readObject(): Map<*, *> = readJsonValue() as Map<*, *>

/**
 * Moshi reads every JSON number as a Double, so a price of 1.99 arrives as 1.99 and becomes 1.99f.
 * A missing or null entry stays null, and a non-number entry throws.
 */
private fun Any?.toFloatOrNull(): Float? = (this as Number?)?.toFloat()

class ProductJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<Product>() {
    override fun fromJson(reader: JsonReader): Product {
        val map = reader.readObject()
        // The type must match an enum name exactly, case included. "Consumable" gives Consumable,
        // while "consumable" or a missing type gives null. A missing removeAds reads as false.
        val type = map["type"] as String?
        return Product(map["id"] as String, ProductType.entries.find { it.name == type }, map["removeAds"] as Boolean? ?: false)
    }

    override fun toJson(writer: JsonWriter, value: Product?) {
        // A null value throws here rather than being written as JSON null.
        value!!
        writer.beginObject().name("id").value(value.id).name("type").value(value.type?.name)
            .name("removeAds").value(value.removeAds).endObject()
    }
}

class OnStoreDataLoadMessageJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<OnStoreDataLoadMessage>() {
    override fun fromJson(reader: JsonReader): OnStoreDataLoadMessage {
        val map = reader.readObject()
        // id and pendingPurchase are required, so an absent or mistyped value makes the cast
        // throw. Every other field may be absent or null.
        return OnStoreDataLoadMessage(
            map["id"] as String, map["title"] as String?, map["rating"].toFloatOrNull(), map["description"] as String?,
            map["price"].toFloatOrNull(), map["currency"] as String?, map["subscriptionRenewing"] as Boolean?,
            map["pendingPurchase"] as Boolean,
        )
    }

    override fun toJson(writer: JsonWriter, value: OnStoreDataLoadMessage?) {
        value!!
        writer.beginObject().name("id").value(value.id).name("title").value(value.title)
            .name("rating").value(value.rating).name("description").value(value.description)
            .name("price").value(value.price).name("currency").value(value.currency)
            .name("subscriptionRenewing").value(value.subscriptionRenewing)
            .name("pendingPurchase").value(value.pendingPurchase).endObject()
    }
}

class OnBuyCompleteMessageJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<OnBuyCompleteMessage>() {
    override fun fromJson(reader: JsonReader): OnBuyCompleteMessage {
        val map = reader.readObject()
        // price and currency are each read on their own, so either one may come back null.
        return OnBuyCompleteMessage(
            map["productId"] as String, map["transactionID"] as String, map["price"].toFloatOrNull(), map["currency"] as String?,
        )
    }

    override fun toJson(writer: JsonWriter, value: OnBuyCompleteMessage?) {
        value!!
        writer.beginObject().name("productId").value(value.productId).name("transactionID").value(value.transactionID)
            .name("price").value(value.price).name("currency").value(value.currency).endObject()
    }
}

class OnBuyPendingMessageJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<OnBuyPendingMessage>() {
    /**
     * Only productId is read, and any other keys in the object are ignored.
     */
    override fun fromJson(reader: JsonReader) = OnBuyPendingMessage(reader.readObject()["productId"] as String)

    override fun toJson(writer: JsonWriter, value: OnBuyPendingMessage?) {
        writer.beginObject().name("productId").value(value!!.productId).endObject()
    }
}
