package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
@Suppress("unused", "DEPRECATION")
class SafeAreaMessageJsonAdapter(moshi: Moshi): JsonAdapter<SafeAreaMessage>() {
  /**
   * Indices 0 to 3 in fromJson follow this order, so the two must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("top", "bottom", "left", "right")


  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "top")

  /**
   * A null for any side throws at once, an absent side throws after endObject, and unknown keys
   * are skipped.
   */
  override fun fromJson(reader: JsonReader): SafeAreaMessage {
    var top: Int? = null
    var bottom: Int? = null
    var left: Int? = null
    var right: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
        1 -> bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom",
            "bottom", reader)
        2 -> left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left",
            reader)
        3 -> right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SafeAreaMessage(
        top = top ?: throw Util.missingProperty("top", "top", reader),
        bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader),
        left = left ?: throw Util.missingProperty("left", "left", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader)
    )
  }

  /**
   * A null value throws; callers that may pass null need nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: SafeAreaMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("top")
    intAdapter.toJson(writer, value.top)
    writer.name("bottom")
    intAdapter.toJson(writer, value.bottom)
    writer.name("left")
    intAdapter.toJson(writer, value.left)
    writer.name("right")
    intAdapter.toJson(writer, value.right)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SafeAreaMessage").append(')') }
}
