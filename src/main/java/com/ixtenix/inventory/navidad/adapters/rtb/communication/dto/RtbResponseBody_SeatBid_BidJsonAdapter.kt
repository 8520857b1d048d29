/*
 * Converts one RTB bid object between JSON and SeatBid.Bid using Moshi. The constructor resolves
 * the field adapters from the Moshi instance once, and both fromJson and toJson share them.
 * fromJson matches each key against options by position, stores the value in a local and clears
 * that key's bit in mask0. The final mask then decides whether the primary constructor or a cached
 * reflective constructor builds the result. toJson writes all fifteen keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_BidJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbResponseBody.SeatBid.Bid>() {
    /**
     * The position of each key fixes the index that selectName returns. Each index pairs with one
     * branch and one mask bit in fromJson, so adding or reordering keys means changing all three
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adm", "adomain", "crid", "cid", "exp", "ext", "h", "id",
        "impid", "iurl", "nurl", "price", "priceSlot", "w", "api")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "adm")

    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "aDomain")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "expDuration")

    private val nullableExtAdapter: JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext?> = moshi.adapter(
        RtbResponseBody.SeatBid.Bid.Ext::class.java, emptySet(), "ext")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "price")

    @Volatile
    private var constructorRef: Constructor<SeatBid.Bid>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBody.SeatBid.Bid)"

    /**
     * Keys may arrive in any order. A repeated key overwrites the earlier value, and its bit is
     * already cleared, so the mask is unchanged.
     */
    override fun fromJson(reader: JsonReader): SeatBid.Bid {
        var adm: String? = null
        var aDomain: List<String>? = null
        var crId: String? = null
        var cId: String? = null
        var expDuration: Int? = null
        var ext: SeatBid.Bid.Ext? = null
        // The 0 and 0.0 starting values only reach a constructor when the key is absent. In that
        // case the bit is still set, which sends construction down the synthetic path.
        var height: Int? = 0
        var id: String? = null
        var impId: String? = null
        var ImpUrl: String? = null
        var nUrl: String? = null
        var price: Double? = 0.0
        var priceSlot: String? = null
        var width: Int? = 0
        var api: Int? = 0
        // Each bit of mask0 is cleared once its field has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adm = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    aDomain = listOfStringAdapter.fromJson(reader)

                    // An explicit JSON null for a non-null property fails through
                    // Util.unexpectedNull, naming both the property and the JSON key. An absent
                    // key does not throw here.
                    if (aDomain == null) {
                        throw Util.unexpectedNull("aDomain", "adomain", reader)
                    }
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    crId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4.inv())
                }
                3 -> {
                    cId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8.inv())
                }
                4 -> {
                    expDuration = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    ext = nullableExtAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20.inv())
                }
                6 -> {
                    height = intAdapter.fromJson(reader)

                    if (height == null) {
                        throw Util.unexpectedNull("height", "h", reader)
                    }
                    mask0 = mask0 and (0x40.inv())
                }
                7 -> {
                    id = stringAdapter.fromJson(reader)

                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and (0x80.inv())
                }
                8 -> {
                    impId = stringAdapter.fromJson(reader)

                    if (impId == null) {
                        throw Util.unexpectedNull("impId", "impid", reader)
                    }
                    mask0 = mask0 and (0x100.inv())
                }
                9 -> {
                    ImpUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x200.inv())
                }
                10 -> {
                    nUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x400.inv())
                }
                11 -> {
                    price = doubleAdapter.fromJson(reader)

                    if (price == null) {
                        throw Util.unexpectedNull("price", "price", reader)
                    }
                    mask0 = mask0 and (0x800.inv())
                }
                12 -> {
                    priceSlot = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1000.inv())
                }
                13 -> {
                    width = intAdapter.fromJson(reader)

                    if (width == null) {
                        throw Util.unexpectedNull("width", "w", reader)
                    }
                    mask0 = mask0 and (0x2000.inv())
                }
                14 -> {
                    api = intAdapter.fromJson(reader)

                    if (api == null) {
                        throw Util.unexpectedNull("api", "api", reader)
                    }
                    mask0 = mask0 and (0x4000.inv())
                }
                -1 -> {
                    // Index -1 means the name matched no option. Both the name and the value must
                    // be consumed so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: use the primary constructor; otherwise let the synthetic one fill defaults
        return if (mask0 == (0xffff8000.toInt())) {
            // The casts and !! hold on this branch because every non-null key was read and checked
            // against null above.
            @Suppress("UNCHECKED_CAST")
            SeatBid.Bid(
                adm = adm,
                aDomain = aDomain as List<String>,
                crId = crId,
                cId = cId,
                expDuration = expDuration,
                ext = ext,
                height = height!!,
                id = id as String,
                impId = impId as String,
                iUrl = ImpUrl,
                nUrl = nUrl,
                price = price!!,
                priceSlot = priceSlot,
                width = width as Int,
                api = api as Int
            )
        } else {
            // The parameter list follows the Kotlin synthetic defaults constructor: the fifteen
            // property types, then an int bitmask and the marker type. Any mismatch with the Bid
            // declaration makes getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor: Constructor<SeatBid.Bid> = this.constructorRef
                    ?: SeatBid.Bid::class.java.getDeclaredConstructor(
                        String::class.java, List::class.java, String::class.java, String::class.java,
                        Int::class.javaObjectType, SeatBid.Bid.Ext::class.java, Int::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, Double::class.java, String::class.java, Int::class.java,
                        Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask0 goes in as the bitmask. Each bit still set asks the constructor for that
            // parameter's declared default instead of the local value, and null fills the marker
            // slot.
            localConstructor.newInstance(
                adm,
                aDomain,
                crId,
                cId,
                expDuration,
                ext,
                height,
                id,
                impId,
                ImpUrl,
                nUrl,
                price,
                priceSlot,
                width,
                api,
                mask0,
                null
            )
        }
    }

    /**
     * A null Bid is rejected, and wrapping the adapter with nullSafe() is what allows nulls
     * through. Otherwise every property is written under its JSON key, in the same order as
     * options.
     */
    override fun toJson(writer: JsonWriter, value: SeatBid.Bid?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adm")
        nullableStringAdapter.toJson(writer, value.adm)
        writer.name("adomain")
        listOfStringAdapter.toJson(writer, value.aDomain)
        writer.name("crid")
        nullableStringAdapter.toJson(writer, value.crId)
        writer.name("cid")
        nullableStringAdapter.toJson(writer, value.cId)
        writer.name("exp")
        nullableIntAdapter.toJson(writer, value.expDuration)
        writer.name("ext")
        nullableExtAdapter.toJson(writer, value.ext)
        writer.name("h")
        intAdapter.toJson(writer, value.height)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("impid")
        stringAdapter.toJson(writer, value.impId)
        writer.name("iurl")
        nullableStringAdapter.toJson(writer, value.iUrl)
        writer.name("nurl")
        nullableStringAdapter.toJson(writer, value.nUrl)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("priceSlot")
        nullableStringAdapter.toJson(writer, value.priceSlot)
        writer.name("w")
        intAdapter.toJson(writer, value.width)
        writer.name("api")
        intAdapter.toJson(writer, value.api)
        writer.endObject()
    }
}
