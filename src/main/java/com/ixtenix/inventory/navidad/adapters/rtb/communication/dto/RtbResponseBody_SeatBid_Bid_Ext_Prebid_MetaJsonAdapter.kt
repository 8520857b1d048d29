/*
 * Converts the meta section of a Prebid bid extension between JSON and
 * RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta, whose one property adapterCode travels under the
 * lower-case JSON key adaptercode. fromJson records in a one-bit mask whether that key appeared
 * and picks the primary or the cached default-argument constructor to match. toJson writes the key
 * back.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_MetaJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta>() {
    /**
     * Matching is exact, so a key spelled adapterCode in JSON is not recognised and is skipped as
     * unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adaptercode")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "adapterCode")

    @Volatile
    private var constructorRef:
            Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta {
        var adapterCode: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    adapterCode = stringAdapter.fromJson(reader)
                    // An explicit null is rejected with an error that names both the property and
                    // its JSON key.
                    if (adapterCode == null) {
                        throw Util.unexpectedNull("adapterCode", "adaptercode",
                                reader)
                    }
                    mask = mask and (0xfffffffe).toInt()
                }
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor applies.
        if (mask == -2) {
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta(adapterCode as String)
        }
        val localConstructor:
                Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta>? = constructorRef
        // Reached only when adaptercode was absent, so the constructor receives mask -1, marking
        // adapterCode to take its default.
        return if (localConstructor == null) {
            val constructor =
                    RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(adapterCode, mask, null)
        } else {
            localConstructor.newInstance(adapterCode, mask, null)
        }
    }

    /**
     * Refuses a null value and writes adapterCode under the key adaptercode.
     */
    override fun toJson(writer: JsonWriter,
        value: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("adaptercode")
        stringAdapter.toJson(writer, value.adapterCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" +
                "RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta)"
}
