/*
 * Maps the Prebid extension object of a bid between JSON and
 * RtbResponseBody.SeatBid.Bid.Ext.Prebid, handing each nested value to an adapter obtained from
 * Moshi at construction. fromJson walks the keys once, keeps recognised values in locals and
 * records in a bit mask which keys appeared. It then builds the object with the primary
 * constructor or, when keys were absent, with a reflective default-argument constructor cached in
 * constructorRef. toJson writes the seven keys back in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_PrebidJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid>() {
    /**
     * selectName returns a matched key's position in this list, so this order must stay in step
     * with the branch numbers in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cache",
        "impressions", "meta", "targeting", "type", "video", "client_load_trackers")

    private val cacheAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache> =
            moshi.adapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache::class.java,
            emptySet(), "cache")

    private val stringListAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "impressions")

    private val metaAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta> =
            moshi.adapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta::class.java, emptySet(),
            "meta")

    private val targetingAdapter:
            JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "targeting")

    private val typeAdapter: JsonAdapter<BidType> =
            moshi.adapter(BidType::class.java, emptySet(), "type")

    private val videoAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video> =
            moshi.adapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video::class.java, emptySet(),
            "video")

    /**
     * Caches the default-argument constructor after its first lookup; it is set without locking,
     * so concurrent first calls may each look it up and the last write stays.
     */
    @Volatile
    private var constructorRef:
            Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid>? = null

    override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext.Prebid {
        var cache: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache? = null
        var impressions: List<String>? = null
        var meta: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta? = null
        var targeting: Map<String, Any>? = null
        var type: BidType? = null
        var video: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video? = null
        var notificationUrls: List<String>? = null
        // Bits 0 to 6 each stand for one key in options order and start set; a branch clears its
        // bit when its key is seen, so a bit still set marks a property left to its default.
        // Example: reading only cache and type clears bits 0 and 4, giving -1 & ~1 & ~16 = -18.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are dropped together with their whole value, nested or
                    // not.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cache = cacheAdapter.fromJson(reader)
                    // cache, meta, type and video reject an explicit JSON null with an error
                    // naming the property, while impressions, targeting and client_load_trackers
                    // accept it.
                    if (cache == null) {
                        throw Util.unexpectedNull("cache", "cache", reader)
                    }
                    mask = mask and (0xfffffffe).toInt()
                }
                1 -> {
                    impressions = stringListAdapter.fromJson(reader)
                    // The bit is cleared even when the value read was null, so an explicit null
                    // replaces the property's default instead of falling back to it.
                    mask = mask and (0xfffffffd).toInt()
                }
                2 -> {
                    meta = metaAdapter.fromJson(reader)
                    if (meta == null) {
                        throw Util.unexpectedNull("meta", "meta", reader)
                    }
                    mask = mask and (0xfffffffb).toInt()
                }
                3 -> {
                    targeting = targetingAdapter.fromJson(reader)
                    mask = mask and (0xfffffff7).toInt()
                }
                4 -> {
                    type = typeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and (0xffffffef).toInt()
                }
                5 -> {
                    video = videoAdapter.fromJson(reader)
                    if (video == null) {
                        throw Util.unexpectedNull("video", "video", reader)
                    }
                    mask = mask and (0xffffffdf).toInt()
                }
                6 -> {
                    // This key is stored as notificationUrls, not under a property of its own
                    // name.
                    notificationUrls = stringListAdapter.fromJson(reader)
                    mask = mask and (0xffffffbf).toInt()
                }
            }
        }
        reader.endObject()
        // Every property was read, so the primary constructor applies.
        if (mask == -128) {
            // -128 is -1 with bits 0 to 6 cleared; the casts hold because the four required values
            // threw on null above.
            return RtbResponseBody.SeatBid.Bid.Ext.Prebid(
                    cache as RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache, impressions,
                    meta as RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta, targeting,
                    type as BidType, video as RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video,
                    notificationUrls)
        }
        // Some key was missing, so construction goes through the default-argument constructor,
        // whose Int parameter takes the mask and whose marker parameter is passed as null.
        val localConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid>? =
                constructorRef
        return if (localConstructor == null) {
            val constructor =
                    RtbResponseBody.SeatBid.Bid.Ext.Prebid::class.java.getDeclaredConstructor(
                            RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache::class.java, List::class.java,
                            RtbResponseBody.SeatBid.Bid.Ext.Prebid.Meta::class.java, Map::class.java,
                            BidType::class.java, RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(cache, impressions, meta, targeting,
                    type, video, notificationUrls, mask, null)
        } else {
            localConstructor.newInstance(cache, impressions, meta, targeting,
                    type, video, notificationUrls, mask, null)
        }
    }

    /**
     * Refuses a null value outright, which nullSafe() would intercept; otherwise writes every key
     * whatever was present when the object was read.
     */
    override fun toJson(writer: JsonWriter, value: RtbResponseBody.SeatBid.Bid.Ext.Prebid?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("cache")
        cacheAdapter.toJson(writer, value.cache)
        writer.name("impressions")
        stringListAdapter.toJson(writer, value.impressions)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("targeting")
        targetingAdapter.toJson(writer, value.targeting)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("video")
        videoAdapter.toJson(writer, value.video)
        writer.name("client_load_trackers")
        stringListAdapter.toJson(writer, value.notificationUrls)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" +
                "RtbResponseBody.SeatBid.Bid.Ext.Prebid)"

}
