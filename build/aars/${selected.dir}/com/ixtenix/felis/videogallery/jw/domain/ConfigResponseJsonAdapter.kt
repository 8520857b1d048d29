package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConfigResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConfigResponse>() {
    /**
     * Option order fixes the indices 0 to 4 used by the when in fromJson; reordering these names
     * changes which field each key fills.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("playerConfig", "footerText", "recommendationsPlaylist", "content", "aC")
    private val playerConfigAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "playerConfig",
        )
    /**
     * Also decodes recommendationsPlaylist, since both are nullable strings.
     */
    private val footerTextAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "footerText",
        )
    private val contentAdapter: JsonAdapter<List<ContentData>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ContentData::class.java),
            emptySet(),
            "content",
        )
    private val adConfigAdapter: JsonAdapter<AdsConfig?> =
        moshi.adapter(
            AdsConfig::class.java,
            emptySet(),
            "adConfig",
        )

    @Suppress("ThrowableNotThrown", "UseCheckOrError")
    override fun fromJson(reader: JsonReader): ConfigResponse? {
        // playerConfig stays null until read, so its absence is caught after endObject.
        var playerConfig: String? = null
        var footerText: String? = null
        var recommendationsPlaylist: String? = null
        var content: List<ContentData>? = null
        var adConfig: AdsConfig? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null playerConfig fails here as unexpected null, not later as
                // missing.
                0 ->
                    playerConfig =
                        playerConfigAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "playerConfig",
                                "playerConfig",
                                reader,
                            )

                1 -> footerText = footerTextAdapter.fromJson(reader)
                2 -> recommendationsPlaylist = footerTextAdapter.fromJson(reader)
                3 -> content = contentAdapter.fromJson(reader)
                4 -> adConfig = adConfigAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws a missing-property error when playerConfig never appeared; the other fields keep
        // null.
        return ConfigResponse(
            playerConfig =
                playerConfig
                    ?: throw Util.missingProperty("playerConfig", "playerConfig", reader),
            footerText = footerText,
            recommendationsPlaylist = recommendationsPlaylist,
            content = content,
            adConfig = adConfig,
        )
    }

    @Suppress("UseCheckOrError")
    override fun toJson(
        writer: JsonWriter,
        value_: ConfigResponse?,
    ) {
        // A null ConfigResponse is refused; wrap with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // All five keys are written every time, nullable ones included, in the same order as
        // options.
        writer.beginObject()
        writer.name("playerConfig")
        playerConfigAdapter.toJson(
            writer,
            value_.playerConfig,
        )
        writer.name("footerText")
        footerTextAdapter.toJson(
            writer,
            value_.footerText,
        )
        writer.name("recommendationsPlaylist")
        footerTextAdapter.toJson(
            writer,
            value_.recommendationsPlaylist,
        )
        writer.name("content")
        contentAdapter.toJson(
            writer,
            value_.content,
        )
        writer.name("aC")
        adConfigAdapter.toJson(
            writer,
            value_.adConfig,
        )
        writer.endObject()
    }

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(")
            append("ConfigResponse")
            append(")")
        }
}
