/*
 * Converts TimeSummaryData to and from a JSON object with exactly eight Long fields. Reading walks
 * the object once and matches each key against a fixed name table. It keeps the values in nullable
 * locals so that a key that never appeared can be told apart from one that was read. Once the
 * object closes, every field must be present. Writing emits all eight keys in the same order as
 * the name table.
 */
package com.ixtenix.felis.core.session.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SessionAnalyticsEvents_TimeSummary_TimeSummaryDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SessionAnalyticsEvents.TimeSummary.TimeSummaryData>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the indexes 0
     * to 7 in fromJson's when branches.
     */
    public val options: JsonReader.Options = JsonReader.Options.of("session", "video", "interstitial", "ixbeNia", "videoGallery", "crossPromo",
                                                                                               "gameplay", "splashAd")

    /**
     * All eight properties are Long, so this one adapter serves every field for both reading and
     * writing.
     */
    public val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "session")

    public override fun toString(): String =
            "GeneratedJsonAdapter(SessionAnalyticsEvents.TimeSummary.TimeSummaryData)"

    /**
     * Each local starts as null and is set only when its key is read. A repeated key overwrites
     * the earlier value, so the last occurrence wins.
     */
    public override fun fromJson(reader: JsonReader): SessionAnalyticsEvents.TimeSummary.TimeSummaryData {
        var video: Long? = null
        var ixbeNia: Long? = null
        var session: Long? = null
        var gameplay: Long? = null
        var splashAd: Long? = null
        var videoGallery: Long? = null
        var interstitial: Long? = null
        var crossPromo: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a known key fails here with unexpectedNull, rather
                // than being treated as absent.
                0 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("session", "session", reader)
                    session = value
                }
                1 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video", reader)
                    video = value
                }
                2 -> {
                    val value: Long = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("interstitial", "interstitial", reader)
                    interstitial = value
                }
                3 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ixbeNia", "ixbeNia", reader)
                    ixbeNia = value
                }
                4 -> {
                    val value: Long = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("videoGallery", "videoGallery", reader)
                    videoGallery = value
                }
                5 -> {
                    val value: Long = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("crossPromo", "crossPromo", reader)
                    crossPromo = value
                }
                6 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gameplay", "gameplay", reader)
                    gameplay = value
                }
                7 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("splashAd", "splashAd", reader)
                    splashAd = value
                }
            }
        }
        // Missing fields are checked in declaration order, and the first gap throws
        // missingProperty. For example, the input {"session":5} fails on "video" before any later
        // field is checked.
        reader.endObject()
        val sessionValue: Long =
                session ?: throw Util.missingProperty("session", "session", reader)
        val videoValue: Long = video ?: throw Util.missingProperty("video", "video", reader)
        val interstitialValue: Long = interstitial ?: throw Util.missingProperty("interstitial", "interstitial", reader)
        val ixbeNiaValue: Long = ixbeNia ?: throw Util.missingProperty("ixbeNia", "ixbeNia", reader)
        val videoGalleryValue: Long = videoGallery ?: throw Util.missingProperty("videoGallery", "videoGallery", reader)
        val crossPromoValue: Long = crossPromo ?: throw Util.missingProperty("crossPromo", "crossPromo", reader)
        // gameplay and splashAd are checked inline while the constructor arguments are evaluated,
        // so they are still checked after crossPromo, keeping the declaration order.
        return SessionAnalyticsEvents.TimeSummary.TimeSummaryData(sessionValue,videoValue,interstitialValue,ixbeNiaValue,videoGalleryValue,crossPromoValue,
                                                                              gameplay ?: throw Util.missingProperty("gameplay", "gameplay", reader),
                                                                              splashAd ?: throw Util.missingProperty("splashAd", "splashAd", reader))
    }

    /**
     * A null value is rejected, because this adapter always writes an object.
     */
    public override fun toJson(writer: JsonWriter, `value_`: SessionAnalyticsEvents.TimeSummary.TimeSummaryData?) {
        if (`value_` == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all eight fields. For example, TimeSummaryData(1,2,3,4,5,6,7,8) becomes
        // {"session":1,"video":2,"interstitial":3,"ixbeNia":4,"videoGallery":5,"crossPromo":6,"gameplay":7,"splashAd":8}.
        writer.beginObject()
        writer.name("session")
        longAdapter.toJson(writer, `value_`.session)
        writer.name("video")
        longAdapter.toJson(writer, `value_`.video)
        writer.name("interstitial")
        longAdapter.toJson(writer, `value_`.interstitial)
        writer.name("ixbeNia")
        longAdapter.toJson(writer, `value_`.ixbeNia)
        writer.name("videoGallery")
        longAdapter.toJson(writer, `value_`.videoGallery)
        writer.name("crossPromo")
        longAdapter.toJson(writer, `value_`.crossPromo)
        writer.name("gameplay")
        longAdapter.toJson(writer, `value_`.gameplay)
        writer.name("splashAd")
        longAdapter.toJson(writer, `value_`.splashAd)
        writer.endObject()
    }
}
