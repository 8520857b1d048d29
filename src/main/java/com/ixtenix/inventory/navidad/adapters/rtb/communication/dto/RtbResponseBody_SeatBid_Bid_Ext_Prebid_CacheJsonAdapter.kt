/*
 * Converts the cache section of a Prebid bid extension between JSON and
 * RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache. fromJson reads the keys bids, key and url in any
 * order, tracks the seen ones in a three-bit mask and chooses between the primary constructor and
 * a cached default-argument constructor. toJson writes all three keys back in that order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_CacheJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache>() {
    /**
     * Indices 0, 1 and 2 of this list select the fromJson branches and bits 0, 1 and 2 of the
     * mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bids",
        "key", "url")

    private val bidsAdapter:
            JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids> =
            moshi.adapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java,
            emptySet(), "bids")

    /**
     * key and url both read and write through this one String adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "key")

    @Volatile
    private var constructorRef:
            Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache>? = null

    override fun fromJson(reader: JsonReader):
            RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache {
        var bids: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids? = null
        var key: String? = null
        var url: String? = null
        // Example: a body holding only url clears bit 2 alone, leaving -1 & ~4 = -5, so the object
        // is built reflectively with bids and key at their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // None of the three properties is checked for null here, so an explicit null
                    // passes through and its bit is still cleared.
                    bids = bidsAdapter.fromJson(reader)
                    mask = mask and (0xfffffffe).toInt()
                }
                1 -> {
                    key = stringAdapter.fromJson(reader)
                    mask = mask and (0xfffffffd).toInt()
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and (0xfffffffb).toInt()
                }
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor applies.
        if (mask == -8) {
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache(bids, key, url)
        }
        val localConstructor:
                Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache>? = constructorRef
        // The constructor is looked up on the first partial object and kept in constructorRef for
        // later ones; concurrent first calls may each look it up.
        return if (localConstructor == null) {
            val constructor =
                    RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache::class.java.getDeclaredConstructor(
                    RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(bids, key, url, mask, null)
        } else {
            localConstructor.newInstance(bids, key, url, mask, null)
        }
    }

    /**
     * Refuses a null value and otherwise always writes the three names bids, key and url.
     */
    override fun toJson(writer: JsonWriter,
        value: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("bids")
        bidsAdapter.toJson(writer, value.bids)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" +
                "RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache)"
}
