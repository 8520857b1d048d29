package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DisplayObstructionsInfoChangeMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisplayObstructionsInfoChangeMessage>() {
    /**
     * These names map to indexes 0 to 3 in fromJson, so this order and the when branches must
     * change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "orientation",
        "obstructions",
        "safeArea",
        "cornerOffsets",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "orientation",
    )

    /**
     * The list type is built with Types because List<ObstructionMessage> cannot be written as a
     * class literal.
     */
    private val obstructionsAdapter: JsonAdapter<List<ObstructionMessage>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ObstructionMessage::class.java,
        ),
        emptySet(),
        "obstructions",
    )

    /**
     * Nested adapters are fetched once here from the given Moshi and reused for every message.
     */
    private val safeAreaAdapter: JsonAdapter<SafeAreaMessage> = moshi.adapter(
        SafeAreaMessage::class.java,
        emptySet(),
        "safeArea",
    )

    private val cornerOffsetsAdapter: JsonAdapter<CornerOffsetsMessage> = moshi.adapter(
        CornerOffsetsMessage::class.java,
        emptySet(),
        "cornerOffsets",
    )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DisplayObstructionsInfoChangeMessage {
        // Null means the key has not been seen; a repeated key keeps its last value.
        var orientation: String? = null
        var obstructions: List<ObstructionMessage>? = null
        var safeArea: SafeAreaMessage? = null
        var cornerOffsets: CornerOffsetsMessage? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field fails at once, naming the field, before the other keys
                // are read.
                0 -> orientation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "orientation",
                    "orientation",
                    reader,
                )

                1 -> obstructions = obstructionsAdapter.fromJson(
                    reader,
                ) ?: throw Util.unexpectedNull(
                    "obstructions",
                    "obstructions",
                    reader,
                )

                2 -> safeArea = safeAreaAdapter.fromJson(
                    reader,
                ) ?: throw Util.unexpectedNull(
                    "safeArea",
                    "safeArea",
                    reader,
                )

                3 -> cornerOffsets = cornerOffsetsAdapter.fromJson(
                    reader,
                ) ?: throw Util.unexpectedNull(
                    "cornerOffsets",
                    "cornerOffsets",
                    reader,
                )

                -1 -> {
                    // Keys outside the four known ones are skipped along with their whole value,
                    // including nested objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only after the object closes, and the first absent one in this
        // order is reported.
        return DisplayObstructionsInfoChangeMessage(
            orientation = orientation
                ?: throw Util.missingProperty(
                    "orientation",
                    "orientation",
                    reader,
                ),
            obstructions = obstructions ?: throw Util.missingProperty(
                "obstructions",
                "obstructions",
                reader,
            ),
            safeArea = safeArea ?: throw Util.missingProperty("safeArea", "safeArea", reader),
            cornerOffsets = cornerOffsets ?: throw Util.missingProperty(
                "cornerOffsets",
                "cornerOffsets",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DisplayObstructionsInfoChangeMessage?,
    ) {
        // Writing a null message throws; wrap the adapter in nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this fixed order, whatever order they were read in.
        writer.beginObject()
        writer.name("orientation")
        stringAdapter.toJson(writer, value.orientation)
        writer.name("obstructions")
        obstructionsAdapter.toJson(writer, value.obstructions)
        writer.name("safeArea")
        safeAreaAdapter.toJson(writer, value.safeArea)
        writer.name("cornerOffsets")
        cornerOffsetsAdapter.toJson(writer, value.cornerOffsets)
        writer.endObject()
    }

    /**
     * 58 matches "GeneratedJsonAdapter(DisplayObstructionsInfoChangeMessage)": 21 + 36 + 1
     * characters.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("DisplayObstructionsInfoChangeMessage").append(')')
    }
}
