/*
 * Converts the bids entry of a Prebid cache between JSON and
 * RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids. fromJson makes a single pass over the keys
 * and keeps a bit mask of which of cacheId and url appeared. It then constructs the object through
 * the primary constructor or a cached default-argument constructor.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_Cache_BidsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids>() {
    /**
     * cacheId is index 0 and bit 0 of the mask, url index 1 and bit 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cacheId",
        "url")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "cacheId")

    @Volatile
    private var constructorRef:
            Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids>? = null

    override fun fromJson(reader: JsonReader):
            RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids {
        var cacheId: String? = null
        var url: String? = null
        // -4 is -1 with bits 0 and 1 cleared, the state when both keys were read; with only
        // cacheId present the mask ends at -1 & ~1 = -2, so url takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Both values may be null; an explicit null still clears the bit and so
                    // overrides any default.
                    cacheId = stringAdapter.fromJson(reader)
                    mask = mask and (0xfffffffe).toInt()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and (0xfffffffd).toInt()
                }
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor applies.
        if (mask == -4) {
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids(cacheId, url)
        }
        val localConstructor:
                Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids>? = constructorRef
        // Later partial objects reuse the constructor stored in constructorRef instead of looking
        // it up again.
        return if (localConstructor == null) {
            val constructor =
                    RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(cacheId, url, mask, null)
        } else {
            localConstructor.newInstance(cacheId, url, mask, null)
        }
    }

    /**
     * Writes cacheId and url in that order and refuses a null value outright.
     */
    override fun toJson(writer: JsonWriter,
        value: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cacheId")
        stringAdapter.toJson(writer, value.cacheId)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" +
                "RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids)"
}
