package com.ixtenix.funnetworks.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SubscribeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("responseCode", "lastResponseTs")

    /**
     * These are primitive-type adapters, so neither field can be read as null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "responseCode")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "lastResponseTs")

    override fun fromJson(reader: JsonReader): SubscribeResponse {
        // These holders stay null until a value is read, which tells a missing field apart from a
        // read one once the object ends.
        var key_responseCode_value: Int? = null
        var key_lastResponseTs_value: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes match the order in options. Unknown names are skipped together with their
            // values.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws unexpectedNull right away. A field that never
                    // appears throws missingProperty after endObject.
                    key_responseCode_value = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("responseCode", "responseCode", reader)
                }
                1 -> {
                    key_lastResponseTs_value = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastResponseTs", "lastResponseTs", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SubscribeResponse(
            responseCode = key_responseCode_value ?: throw Util.missingProperty("responseCode", "responseCode", reader),
            lastResponseTs = key_lastResponseTs_value ?: throw Util.missingProperty("lastResponseTs", "lastResponseTs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscribeResponse?) {
        // Only a non-null response can be written. Callers that need nulls must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseCode")
        intAdapter.toJson(writer, value_.responseCode)
        writer.name("lastResponseTs")
        longAdapter.toJson(writer, value_.lastResponseTs)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubscribeResponse)"
}
