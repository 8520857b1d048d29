/*
 * Converts FinishData to and from a JSON object with four required numeric keys, three of which
 * contain hyphens. Reading records each recognised key in a nullable local, skips unknown keys,
 * and then builds FinishData only if all four were seen with non-null values. Writing always emits
 * all four keys in a fixed order. One shared Long adapter handles every value.
 */
package com.ixtenix.felis.videogallery.core.tracker

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryEvents.Finish.FinishData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoGalleryEvents_Finish_FinishDataJsonAdapter(moshi: Moshi) : JsonAdapter<FinishData>() {

    /**
     * selectName returns the position of the key in this list, so the order here must match the 0
     * to 3 branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pre-rolls", "mid-rolls", "post-roll", "uniqueVideoSecondsPlayed"
    )

    /**
     * A single primitive-long adapter serves all four fields, because they share one type.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "preRolls")

    override fun fromJson(reader: JsonReader): FinishData {
        reader.beginObject()
        // A null local means the key has not been read yet. This lets the final check tell a
        // missing key apart from any real number, including 0.
        var preRolls: Long? = null
        var midRolls: Long? = null
        var postRoll: Long? = null
        var uniqueVideoSecondsPlayed: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws immediately and names both the property and the
                    // key. For example, "pre-rolls": null reports preRolls/pre-rolls.
                    preRolls = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "preRolls", "pre-rolls", reader
                    )
                }
                1 -> {
                    midRolls = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "midRolls", "mid-rolls", reader
                    )
                }
                2 -> {
                    postRoll = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "postRoll", "post-roll", reader
                    )
                }
                3 -> {
                    uniqueVideoSecondsPlayed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader
                    )
                }
                -1 -> {
                    // Unknown keys are skipped name and value together, so extra fields never
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every key is checked after the object ends. For example,
        // {"pre-rolls":1,"mid-rolls":2,"post-roll":0} passes the first three checks but throws
        // missingProperty for uniqueVideoSecondsPlayed.
        return FinishData(
            preRolls ?: throw Util.missingProperty("preRolls", "pre-rolls", reader),
            midRolls ?: throw Util.missingProperty("midRolls", "mid-rolls", reader),
            postRoll ?: throw Util.missingProperty("postRoll", "post-roll", reader),
            uniqueVideoSecondsPlayed ?: throw Util.missingProperty(
                "uniqueVideoSecondsPlayed", "uniqueVideoSecondsPlayed", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: FinishData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // The keys are written in this fixed order no matter what order they had when read. The
        // hyphenated names must match the @Json names exactly.
        writer.name("pre-rolls")
        longAdapter.toJson(writer, value_.preRolls)
        writer.name("mid-rolls")
        longAdapter.toJson(writer, value_.midRolls)
        writer.name("post-roll")
        longAdapter.toJson(writer, value_.postRoll)
        writer.name("uniqueVideoSecondsPlayed")
        longAdapter.toJson(writer, value_.uniqueVideoSecondsPlayed)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VideoGalleryEvents.Finish.FinishData)"
    }
}
