package com.ixtenix.funnetworks.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SubscribeBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribeBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pushToken", "pushNotificationState")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pushToken")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "pushNotificationState")

    override fun fromJson(reader: JsonReader): SubscribeBody {
        reader.beginObject()
        var pushToken: String? = null
        var pushNotificationState: Int? = null

        while (reader.hasNext()) {
            // Indexes follow the order in options. -1 means any other name, which is skipped along
            // with its value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null pushToken fails here. A missing one fails only after the
                    // object is closed.
                    pushToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken", "pushToken", reader)
                }
                // A null or absent state is accepted and stays null.
                1 -> pushNotificationState = intAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unknown fields are dropped, so reading and writing back keeps only these two fields.
        return SubscribeBody(pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader), pushNotificationState)
    }

    override fun toJson(writer: JsonWriter, value_: SubscribeBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pushToken")
        stringAdapter.toJson(writer, value_.pushToken)
        writer.name("pushNotificationState")
        intAdapter.toJson(writer, value_.pushNotificationState)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubscribeBody)"
}
