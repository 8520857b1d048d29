/*
 * Converts ErrorData to and from a JSON object with a single errorMessage key, handing the string
 * value itself to an adapter taken from the Moshi instance. Reading ignores unknown keys and
 * throws if errorMessage is missing or null. Writing throws on a null value unless the adapter is
 * wrapped with nullSafe().
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryEvents.Error.ErrorData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoGalleryEvents_Error_ErrorDataJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorData>() {

    /**
     * Pre-encoding the name lets selectName return 0 for errorMessage and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errorMessage")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "errorMessage")

    override fun fromJson(reader: JsonReader): ErrorData {
        reader.beginObject()
        var errorMessage: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "errorMessage", "errorMessage", reader
                    )
                }
                -1 -> {
                    // The name and the value must both be skipped to leave the reader on the next
                    // key. If errorMessage appears twice, branch 0 runs twice and the last value
                    // wins.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The presence check runs after endObject, so a missing key is reported only once the
        // whole object has been consumed.
        return ErrorData(
            errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ErrorData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("errorMessage")
        stringAdapter.toJson(writer, value_.errorMessage)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VideoGalleryEvents.Error.ErrorData)"
    }
}
