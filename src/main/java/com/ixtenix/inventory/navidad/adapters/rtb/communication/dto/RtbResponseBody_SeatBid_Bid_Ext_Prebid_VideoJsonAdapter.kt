/*
 * Converts the Video bid extension to and from a JSON object with the keys "duration" and
 * "primary_category". While reading, fromJson clears one bit of a mask for each key it finds. If
 * both keys were present it calls the constructor directly. Otherwise it passes the mask to
 * Kotlin's synthetic defaults constructor, looked up by reflection once and cached. toJson always
 * writes both keys, including a null category.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_VideoJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video>() {

  /**
   * The order of names fixes the indices that selectName returns: 0 is duration and 1 is
   * primary_category, matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "primary_category")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "duration")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "primaryCategory")

  override fun toString(): String = "GeneratedJsonAdapter(RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video)"

  @Volatile
  private var videoConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video>? = null

  override fun fromJson(reader: JsonReader): RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video {
    // The 0 is only a placeholder: if the key is absent, bit 0 stays set and the defaults
    // constructor uses the declared default instead.
    var duration: Int? = 0
    var primaryCategory: String? = null
    // Starts with all bits set; bit 0 tracks duration and bit 1 tracks primaryCategory. For
    // example, JSON holding only duration leaves mask0 at -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for duration throws instead of falling back to the default.
          duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          primaryCategory = nullableStringAdapter.fromJson(reader)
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
    // 0xfffffffc is the mask with both low bits cleared, so this branch runs only when both keys
    // were read.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video(
          duration = duration as Int,
          primaryCategory = primaryCategory
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video> =
          this.videoConstructor ?: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video::class.java.getDeclaredConstructor(
              Int::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.videoConstructor = it }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      localConstructor.newInstance(
          duration,
          primaryCategory,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video?) {
    if (value_ == null) {
      // Nullable values must go through nullSafe(), which handles null before this adapter is
      // called.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("primary_category")
    nullableStringAdapter.toJson(writer, value_.primaryCategory)
    writer.endObject()
  }
}
