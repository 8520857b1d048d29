package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdsConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdsConfig>() {
    /**
     * Indices 0, 1 and 2 map to i, b and m in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("i", "b", "m")
    private val interstitialAdapter: JsonAdapter<InterstitialData> =
        moshi.adapter(
            InterstitialData::class.java,
            emptySet(),
            "interstitial"
        )
    /**
     * Used for both banner and mrec, since both decode as AdPositionData.
     */
    private val bannerAdapter: JsonAdapter<AdPositionData> =
        moshi.adapter(
            AdPositionData::class.java,
            emptySet(),
            "banner"
        )

    override fun fromJson(reader: JsonReader): AdsConfig? {
        // No field is required, so anything not read stays null in the result.
        var interstitial: InterstitialData? = null
        var banner: AdPositionData? = null
        var mrec: AdPositionData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> interstitial = interstitialAdapter.fromJson(reader)
                1 -> banner = bannerAdapter.fromJson(reader)
                2 -> mrec = bannerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdsConfig(
            interstitial = interstitial,
            banner = banner,
            mrec = mrec,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AdsConfig?,
    ) {
        // A null AdsConfig is refused; wrap with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // All three keys are always written, in the order i, b, m.
        writer.beginObject()
        writer.name("i")
        interstitialAdapter.toJson(writer, value.interstitial)
        writer.name("b")
        bannerAdapter.toJson(writer, value.banner)
        writer.name("m")
        bannerAdapter.toJson(writer, value.mrec)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(")
            append("AdsConfig")
            append(")")
        }
}
