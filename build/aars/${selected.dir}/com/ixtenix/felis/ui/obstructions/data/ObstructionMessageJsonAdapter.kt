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
class ObstructionMessageJsonAdapter(moshi: Moshi): JsonAdapter<ObstructionMessage>() {
  /**
   * The order of these names sets the indices matched in fromJson, so reordering them without the
   * when branches would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width",
      "height", "transparent")


  /**
   * One Int adapter serves x, y, width and height; the "x" passed here does not limit it to that
   * field.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "x")


  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "transparent")

  /**
   * Every field is required and non-null. A JSON null throws at once, a missing key throws only
   * after the whole object is read, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ObstructionMessage {
    var x: Int? = null
    var y: Int? = null
    var width: Int? = null
    var height: Int? = null
    var transparent: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
        1 -> y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
        2 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
            "height", reader)
        4 -> transparent = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transparent", "transparent", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five fields are checked here, so an object with unknown keys only still fails on the
    // first missing field, x.
    return ObstructionMessage(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        transparent = transparent ?: throw Util.missingProperty("transparent", "transparent",
            reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null; wrap the adapter with nullSafe() when null
   * output is needed.
   */
  override fun toJson(writer: JsonWriter, value: ObstructionMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    intAdapter.toJson(writer, value.x)
    writer.name("y")
    intAdapter.toJson(writer, value.y)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("transparent")
    booleanAdapter.toJson(writer, value.transparent)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ObstructionMessage").append(')') }
}
