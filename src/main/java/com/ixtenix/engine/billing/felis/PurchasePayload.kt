/*
 * Converts the uuid and diExtra pair of a purchase to and from JSON with a hand-written adapter.
 * The adapter reads the whole object at once as a map.
 */
package com.ixtenix.engine.billing.felis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** The payload a purchase carries when the engine gives both ids (FelisBillingBinding.startBuying). */
@JsonClass(generateAdapter = true)
class PurchasePayload(val uuid: String, val diExtra: String)

class PurchasePayloadJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<PurchasePayload>() {
    override fun fromJson(reader: JsonReader): PurchasePayload {
        // Both keys must hold strings. A missing or non-string value makes the cast throw.
        val map = reader.readJsonValue() as Map<*, *>
        return PurchasePayload(map["uuid"] as String, map["diExtra"] as String)
    }

    override fun toJson(writer: JsonWriter, value: PurchasePayload?) {
        writer.beginObject().name("uuid").value(value!!.uuid).name("diExtra").value(value.diExtra).endObject()
    }
}
