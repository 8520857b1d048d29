/*
 * Converts the ext object of a bid between JSON and SeatBid.Bid.Ext with Moshi, using the same
 * scheme as the Bid adapter. The option index selects the branch, and each key that is read clears
 * one of six bits in mask0. The final mask picks either the primary constructor or a lazily cached
 * synthetic defaults constructor. toJson writes the six keys in options order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_ExtJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext>() {
    /**
     * Positions 0 to 5 map to bits 0x1 through 0x20 in fromJson, so key order, branch index and
     * bit must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bidid", "bidtype", "dspid", "origbidcpm",
        "origbidcur", "prebid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "bidId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "bidType")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "origBidCPM")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "origBidCur")

    private val nullablePrebidAdapter: JsonAdapter<SeatBid.Bid.Ext.Prebid?> = moshi.adapter(
        SeatBid.Bid.Ext.Prebid::class.java, emptySet(), "prebid")

    /**
     * The else branch of fromJson fills this on first use, and later calls reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<SeatBid.Bid.Ext>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBody.SeatBid.Bid.Ext)"

    override fun fromJson(reader: JsonReader): SeatBid.Bid.Ext {
        var bidId: String? = null
        // bidType and dspId start at 0, but if their keys never appear, bits 0x2 and 0x4 stay set
        // and the constructor uses the declared defaults instead.
        var bidType: Int? = 0
        var dspId: Int? = 0
        var origBidCpm: Double? = null
        var origBidCur: String? = null
        var prebid: SeatBid.Bid.Ext.Prebid? = null
        // Each bit of mask0 is cleared once its field has been read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bidId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    bidType = intAdapter.fromJson(reader)

                    // A JSON null for bidtype, dspid or origbidcur throws here. bidid, origbidcpm
                    // and prebid accept null.
                    if (bidType == null) {
                        throw Util.unexpectedNull("bidType", "bidtype", reader)
                    }
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    dspId = intAdapter.fromJson(reader)

                    if (dspId == null) {
                        throw Util.unexpectedNull("dspId", "dspid", reader)
                    }
                    mask0 = mask0 and (0x4.inv())
                }
                3 -> {
                    origBidCpm = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8.inv())
                }
                4 -> {
                    origBidCur = stringAdapter.fromJson(reader)

                    if (origBidCur == null) {
                        throw Util.unexpectedNull("origBidCur", "origbidcur", reader)
                    }
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    prebid = nullablePrebidAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20.inv())
                }
                -1 -> {
                    // Unknown keys are dropped along with their values, so extra fields in the ext
                    // object never cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: use the primary constructor; otherwise let the synthetic one fill defaults
        return if (mask0 == (0xffffffc0.toInt())) {
            @Suppress("UNCHECKED_CAST")
            SeatBid.Bid.Ext(
                bidId = bidId,
                bidType = bidType!!,
                dspId = dspId!!,
                origBidCPM = origBidCpm,
                origBidCur = origBidCur as String,
                prebid = prebid
            )
        } else {
            // Six property types come first, then an int for the mask and the marker type. They
            // must match the order of the Kotlin constructor's parameters, or
            // getDeclaredConstructor fails.
            val localConstructor: Constructor<SeatBid.Bid.Ext> = this.constructorRef
                    ?: SeatBid.Bid.Ext::class.java.getDeclaredConstructor(
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Double::class.javaObjectType,
                        String::class.java,
                        SeatBid.Bid.Ext.Prebid::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // mask0 tells the constructor which keys never appeared, so those parameters take
            // their declared defaults rather than the placeholder locals.
            localConstructor.newInstance(
                bidId,
                bidType,
                dspId,
                origBidCpm,
                origBidCur,
                prebid,
                mask0,
                null
            )
        }
    }

    /**
     * A null Ext is rejected. The nullable properties go through the nullable adapters, so a null
     * bidid, origbidcpm or prebid reaches the writer as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: SeatBid.Bid.Ext?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bidid")
        nullableStringAdapter.toJson(writer, value.bidId)
        writer.name("bidtype")
        intAdapter.toJson(writer, value.bidType)
        writer.name("dspid")
        intAdapter.toJson(writer, value.dspId)
        writer.name("origbidcpm")
        nullableDoubleAdapter.toJson(writer, value.origBidCPM)
        writer.name("origbidcur")
        stringAdapter.toJson(writer, value.origBidCur)
        writer.name("prebid")
        nullablePrebidAdapter.toJson(writer, value.prebid)
        writer.endObject()
    }
}
