package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoFinishDataJsonAdapter(moshi: Moshi) : JsonAdapter<VideoFinishData>() {
    /**
     * selectName returns an index into this list, so the order must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalVideoPlayTime",
            "uniqueVideoSecondsPlayed", "exitReason")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "totalVideoPlayTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "exitReason")

    override fun fromJson(reader: JsonReader): VideoFinishData {
        // These starting values repeat the data class defaults, so an absent key gives 0 or "",
        // while a null value throws.
        var totalVideoPlayTime: Long = 0
        var uniqueVideoSecondsPlayed: Long = 0
        var exitReason: String = ""

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> totalVideoPlayTime = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("totalVideoPlayTime", "totalVideoPlayTime", reader)
                1 -> uniqueVideoSecondsPlayed = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed",
                                reader)
                2 -> exitReason = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("exitReason", "exitReason", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VideoFinishData(totalVideoPlayTime, uniqueVideoSecondsPlayed, exitReason)
    }

    /**
     * All three fields are always written, defaults included, so the output reads back to an equal
     * object.
     */
    override fun toJson(writer: JsonWriter, value: VideoFinishData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalVideoPlayTime")
        longAdapter.toJson(writer, value.totalVideoPlayTime)
        writer.name("uniqueVideoSecondsPlayed")
        longAdapter.toJson(writer, value.uniqueVideoSecondsPlayed)
        writer.name("exitReason")
        stringAdapter.toJson(writer, value.exitReason)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VideoFinishData)"
}
