/*
 * Reads and writes a seat bid, meaning the list of bids under bid plus the seat identifier, as
 * JSON through Moshi. Both keys reject JSON null. A two-bit mask records which keys were present
 * and chooses between the plain constructor and a cached reflective constructor that fills
 * defaults for missing keys.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [RtbResponseBody.SeatBid].
 */
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier")
public class RtbResponseBody_SeatBidJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbResponseBody.SeatBid>() {
  /**
   * Index 0 is bid and 1 is seat, matching the branches and mask bits in fromJson.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("bid", "seat")

  /**
   * Each element is read and written by whatever adapter Moshi supplies for Bid.
   */
  @JvmField
  public val bidAdapter: JsonAdapter<List<RtbResponseBody.SeatBid.Bid>> =
      moshi.adapter<List<RtbResponseBody.SeatBid.Bid>>(Types.newParameterizedType(List::class.java,
      RtbResponseBody.SeatBid.Bid::class.java), emptySet(), "bid")

  @JvmField
  public val seatAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "seat")

  @Volatile
  @JvmField
  public var cachedConstructor: Constructor<RtbResponseBody.SeatBid>? = null

  override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid {
    var bid: List<RtbResponseBody.SeatBid.Bid>? = null
    var seat: String? = null
    // All bits start set; reading bid clears bit 0 and reading seat clears bit 1, and a repeated
    // key just overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bid = bidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bid", "bid", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          seat = seatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seat", "seat", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means both keys were present, and the casts hold because each bit is
    // cleared only after a non-null value. With only seat present the mask is 0xfffffffd, and the
    // set bit 0 makes the constructor supply the default for bid.
    if (mask0 == 0xfffffffc.toInt()) {
      return RtbResponseBody.SeatBid(
          bid = bid as List<RtbResponseBody.SeatBid.Bid>,
          seat = seat as String
      )
    } else {
      // The signature is the two properties, then the int mask and a DefaultConstructorMarker; it
      // is found once and stored for later reads.
      val localConstructor: Constructor<RtbResponseBody.SeatBid> = this.cachedConstructor ?:
          RtbResponseBody.SeatBid::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          this.cachedConstructor = it }
      return localConstructor.newInstance(
          bid,
          seat,
          mask0,
          null
      )
    }
  }

  /**
   * Writes bid and then seat, whatever order the keys had in the input.
   */
  override fun toJson(writer: JsonWriter, value: RtbResponseBody.SeatBid?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bid")
    bidAdapter.toJson(writer, value.bid)
    writer.name("seat")
    seatAdapter.toJson(writer, value.seat)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid").append(')') }
}
