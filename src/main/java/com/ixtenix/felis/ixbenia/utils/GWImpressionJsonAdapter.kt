/*
 * Converts GWImpression to and from a JSON object with the keys s, cP, id, lx and ly. While
 * reading, fromJson accepts the keys in any order and stores each value in a nullable local. It
 * discards unknown keys and builds the object only after the whole object has been read. A
 * required key that holds an explicit null throws at once, and a required key that never appears
 * throws after the loop. The three delegate adapters come from the Moshi instance given to the
 * constructor and are shared by fields of the same type.
 */
package com.ixtenix.felis.ixbenia.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GWImpressionJsonAdapter(moshi: Moshi) : JsonAdapter<GWImpression?>() {
    companion object {
        /**
         * The position of each name is the index that selectName returns, so this order must match
         * the when branches in fromJson.
         */
        private val NAMES: JsonReader.Options =
            JsonReader.Options.of("s", "cP", "id", "lx", "ly")
    }

    /**
     * A single adapter serves both "s" and "cP", because both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "signature"
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "itemId"
        )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Integer.TYPE,
            emptySet(),
            "rowId"
        )


    override fun toString(): String {
        return "GeneratedJsonAdapter(GWImpression)"
    }

    override fun fromJson(reader: JsonReader): GWImpression {
        var signature: String? = null
        var payload: String? = null
        // The locals are nullable so that an absent key can be detected after the loop, and a
        // repeated key keeps its later value.
        var itemId: String? = null
        var rowId: Int? = null
        var columnId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(NAMES)) {
                0 -> signature = nullableStringAdapter.fromJson(reader)
                1 -> payload = nullableStringAdapter.fromJson(reader)
                2 -> itemId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "itemId",
                        "id",
                        reader
                    )
                3 -> rowId =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rowId",
                        "lx",
                        reader
                    )
                4 -> columnId =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "columnId",
                        "ly",
                        reader
                    )
                -1 -> {
                    // Reached for a key not in NAMES; both the name and its value must be consumed
                    // to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"a","lx":1} with no "ly" throws missingProperty for columnId.
        return GWImpression(
            signature = signature,
            payload = payload,
            itemId = itemId ?: throw Util.missingProperty("itemId","id", reader),
            rowId = rowId ?: throw Util.missingProperty("rowId","lx", reader),
            columnId = columnId ?: throw Util.missingProperty("columnId","ly", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: GWImpression?) {
        // Null is rejected here, so writing a nullable impression needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("s")
        nullableStringAdapter.toJson(writer, value.signature)
        writer.name("cP")
        nullableStringAdapter.toJson(writer, value.payload)
        writer.name("id")
        stringAdapter.toJson(writer, value.itemId)
        writer.name("lx")
        intAdapter.toJson(writer, value.rowId)
        writer.name("ly")
        intAdapter.toJson(writer, value.columnId)
        writer.endObject()
    }
}
