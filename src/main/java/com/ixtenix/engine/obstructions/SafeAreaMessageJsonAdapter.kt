/*
 * Converts a SafeAreaMessage to and from a JSON object with four integer fields, top, bottom, left
 * and right. Reading matches each key against a prebuilt option list and decodes it with one
 * shared Int adapter. The message is built only after the whole object has been read. Writing
 * emits the four fields in a fixed order.
 */
package com.ixtenix.engine.obstructions

import com.ixtenix.felis.ui.obstructions.data.SafeAreaMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafeAreaMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SafeAreaMessage>() {
  /**
   * The order sets the indexes selectName returns (0 top, 1 bottom, 2 left, 3 right), so it must
   * stay in step with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("top", "bottom", "left", "right")
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter<Int>(Int::class.java, emptySet(), "top")

  override fun fromJson(reader: JsonReader): SafeAreaMessage {
    reader.beginObject()
    var top: Int? = null
    var bottom: Int? = null
    var left: Int? = null
    var right: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while a key that never appears is caught only
        // after the loop.
        0 -> top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
        1 -> bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom",
            reader)
        2 -> left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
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
    // A field still null here means its key was absent; for example {"top":1,"bottom":2,"left":3}
    // gets through the loop and then throws for right.
    return SafeAreaMessage(
        top = top ?: throw Util.missingProperty("top", "top", reader),
        bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader),
        left = left ?: throw Util.missingProperty("left", "left", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader)
    )
  }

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

  override fun toString(): String = "GeneratedJsonAdapter(SafeAreaMessage)"
}
