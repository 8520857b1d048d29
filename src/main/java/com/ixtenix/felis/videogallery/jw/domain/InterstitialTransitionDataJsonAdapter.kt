/*
 * Converts InterstitialTransitionData to and from a JSON object with string keys f and t, and uses
 * one String adapter for both properties. Reading loops over the object's names, stores each
 * recognised value and builds the result after endObject. Writing emits f and then t.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi JSON adapter for [InterstitialTransitionData].
 */
internal class InterstitialTransitionDataJsonAdapter(moshi: Moshi) : JsonAdapter<InterstitialTransitionData>() {
    private val options = JsonReader.Options.of("f", "t")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "from")

    override fun toString(): String = "GeneratedJsonAdapter(InterstitialTransitionData)"

    override fun fromJson(reader: JsonReader): InterstitialTransitionData {
        var from: String? = null
        var to: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws unexpectedNull at once, naming both the Kotlin
                // property and its JSON key.
                0 -> from = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("from", "f", reader)
                1 -> to = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("to", "t", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local variable null, which becomes a
        // missingProperty error. Extra keys were already skipped and do not affect this.
        return InterstitialTransitionData(
            from = from ?: throw Util.missingProperty("from", "f", reader),
            to = to ?: throw Util.missingProperty("to", "t", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: InterstitialTransitionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("f")
        stringAdapter.toJson(writer, value.from)
        writer.name("t")
        stringAdapter.toJson(writer, value.to)
        writer.endObject()
    }
}
