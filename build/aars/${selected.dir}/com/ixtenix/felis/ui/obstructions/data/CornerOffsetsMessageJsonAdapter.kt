package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CornerOffsetsMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CornerOffsetsMessage>() {
    /**
     * The option order gives the indexes 0 to 3 used in fromJson, so reordering these names moves
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "top",
        "bottom",
        "left",
        "right",
    )

    /**
     * One Int adapter serves all four fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "top",
    )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): CornerOffsetsMessage {
        // Null means the key has not been read yet; if a key appears twice, the last value wins.
        var top: Int? = null
        var bottom: Int? = null
        var left: Int? = null
        var right: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, which is separate from an absent key, reported
                // after endObject.
                0 -> top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "top",
                    "top",
                    reader,
                )

                1 -> bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bottom",
                    "bottom",
                    reader,
                )

                2 -> left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "left",
                    "left",
                    reader,
                )

                3 -> right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "right",
                    "right",
                    reader,
                )

                -1 -> {
                    // Unknown keys are dropped with their values, so extra fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required key that never appeared fails with an error naming it.
        return CornerOffsetsMessage(
            top = top ?: throw Util.missingProperty("top", "top", reader),
            bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader),
            left = left ?: throw Util.missingProperty("left", "left", reader),
            right = right ?: throw Util.missingProperty("right", "right", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CornerOffsetsMessage?,
    ) {
        // Writing null throws; nullable values need the adapter wrapped with nullSafe().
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

    /**
     * 42 is the exact length of "GeneratedJsonAdapter(CornerOffsetsMessage)": 21 + 20 + 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CornerOffsetsMessage").append(')')
    }
}
