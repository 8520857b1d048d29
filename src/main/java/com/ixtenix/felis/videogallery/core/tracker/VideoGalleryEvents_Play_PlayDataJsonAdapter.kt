/*
 * Converts PlayData to and from a JSON object with a single previousVideoId key, using a String
 * adapter taken from Moshi. Unknown keys are skipped. A missing or null previousVideoId throws.
 * Writing a null PlayData throws unless the adapter is wrapped with nullSafe().
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryEvents.Play.PlayData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoGalleryEvents_Play_PlayDataJsonAdapter(moshi: Moshi) : JsonAdapter<PlayData>() {

    /**
     * Pre-encoding the name lets selectName return 0 for previousVideoId and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("previousVideoId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "previousVideoId")

    override fun fromJson(reader: JsonReader): PlayData {
        reader.beginObject()
        // This stays null until the key is read with a non-null value, and if the key repeats, the
        // last value wins.
        var previousVideoId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    previousVideoId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "previousVideoId", "previousVideoId", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is checked only after the closing brace, so {"other":1} is fully consumed and then
        // throws missingProperty.
        return PlayData(
            previousVideoId ?: throw Util.missingProperty("previousVideoId", "previousVideoId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlayData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("previousVideoId")
        stringAdapter.toJson(writer, value_.previousVideoId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VideoGalleryEvents.Play.PlayData)"
    }
}
