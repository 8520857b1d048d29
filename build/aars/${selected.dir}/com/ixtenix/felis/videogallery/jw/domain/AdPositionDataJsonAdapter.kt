package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdPositionDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdPositionData>() {
    /**
     * Option order fixes the index 0 handled in fromJson; keep both in sync.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sOSs")
    private val showOnScreensAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(
            Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(),
            "showOnScreens",
        )

    @Suppress("ThrowableNotThrown", "UseCheckOrError")
    override fun fromJson(reader: JsonReader): AdPositionData? {
        // Stays null until sOSs is read, so a missing key is caught after the loop.
        var showOnScreens: Set<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for sOSs is rejected here rather than stored.
                0 ->
                    showOnScreens =
                        showOnScreensAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "showOnScreens",
                                "sOSs",
                                reader,
                            )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws a missing-property error when sOSs never appeared in the object.
        return AdPositionData(
            showOnScreens =
                showOnScreens
                    ?: throw Util.missingProperty("showOnScreens", "sOSs", reader),
        )
    }

    @Suppress("UseCheckOrError")
    override fun toJson(
        writer: JsonWriter,
        value_: AdPositionData?,
    ) {
        // A null AdPositionData is refused; callers must wrap with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("sOSs")
        showOnScreensAdapter.toJson(writer, value_.showOnScreens)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(")
            append("AdPositionData")
            append(")")
        }
}
