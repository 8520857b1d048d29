package com.ixtenix.felis.core.session.analytics

import st.c0_2
import st.g0_2
import st.s_2
import st.x_2
import tt.b_2
import zv.b0_2

public class SessionAnalyticsEvents_TimeSummary_TimeSummaryDataJsonAdapter(moshi: g0_2) :
    s_2<SessionAnalyticsEvents.TimeSummary.TimeSummaryData>() {
    /**
     * The position of each name here is the index matched in fromJson: 0 is session and 7 is
     * splashAd. Reordering this list means renumbering the when branches.
     */
    public val options: x_2.a_2 = x_2.a_2.a("session", "video", "interstitial", "ixbeNia", "videoGallery", "crossPromo",
                                                                                               "gameplay", "splashAd")

    /**
     * One Long adapter serves all eight fields.
     */
    public val longAdapter: s_2<Long> = moshi.d(Long::class.java, b0_2.b, "session")

    public override fun toString(): String =
            "GeneratedJsonAdapter(SessionAnalyticsEvents.TimeSummary.TimeSummaryData)"

    public override fun fromJson(reader: x_2): SessionAnalyticsEvents.TimeSummary.TimeSummaryData {
        var video: Long? = null
        var ixbeNia: Long? = null
        var session: Long? = null
        var gameplay: Long? = null
        var splashAd: Long? = null
        var videoGallery: Long? = null
        var interstitial: Long? = null
        var crossPromo: Long? = null
        reader.b()
        while (reader.g()) {
            // A result of -1 matches none of the options, so that entry is skipped rather than
            // rejected.
            when (reader.H(options)) {
                -1 -> {
                    reader.L()
                    reader.O()
                }
                0 -> {
                    // An explicit JSON null for the field throws at once instead of leaving it
                    // unset. A repeated key overwrites the earlier value.
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw b_2.o("session", "session", reader)
                    session = value
                }
                1 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw b_2.o("video", "video", reader)
                    video = value
                }
                2 -> {
                    val value: Long = longAdapter.fromJson(reader)
                            ?: throw b_2.o("interstitial", "interstitial", reader)
                    interstitial = value
                }
                3 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw b_2.o("ixbeNia", "ixbeNia", reader)
                    ixbeNia = value
                }
                4 -> {
                    val value: Long = longAdapter.fromJson(reader)
                            ?: throw b_2.o("videoGallery", "videoGallery", reader)
                    videoGallery = value
                }
                5 -> {
                    val value: Long = longAdapter.fromJson(reader)
                            ?: throw b_2.o("crossPromo", "crossPromo", reader)
                    crossPromo = value
                }
                6 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw b_2.o("gameplay", "gameplay", reader)
                    gameplay = value
                }
                7 -> {
                    val value: Long =
                            longAdapter.fromJson(reader) ?: throw b_2.o("splashAd", "splashAd", reader)
                    splashAd = value
                }
            }
        }
        reader.e()
        // Only after the object has closed is each field checked, and any key never seen throws.
        // No field defaults to 0.
        val sessionValue: Long =
                session ?: throw b_2.h("session", "session", reader)
        val videoValue: Long = video ?: throw b_2.h("video", "video", reader)
        val interstitialValue: Long = interstitial ?: throw b_2.h("interstitial", "interstitial", reader)
        val ixbeNiaValue: Long = ixbeNia ?: throw b_2.h("ixbeNia", "ixbeNia", reader)
        val videoGalleryValue: Long = videoGallery ?: throw b_2.h("videoGallery", "videoGallery", reader)
        val crossPromoValue: Long = crossPromo ?: throw b_2.h("crossPromo", "crossPromo", reader)
        return SessionAnalyticsEvents.TimeSummary.TimeSummaryData(sessionValue,videoValue,interstitialValue,ixbeNiaValue,videoGalleryValue,crossPromoValue,
                                                                              gameplay ?: throw b_2.h("gameplay", "gameplay", reader),
                                                                              splashAd ?: throw b_2.h("splashAd", "splashAd", reader))
    }

    public override fun toJson(writer: c0_2, `value_`: SessionAnalyticsEvents.TimeSummary.TimeSummaryData?) {
        // A null value is rejected here, so writing a nullable value needs the wrapper named in
        // the message.
        if (`value_` == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are always written, in the same order as options, so the output always
        // parses back through fromJson.
        writer.b()
        writer.j("session")
        longAdapter.toJson(writer, `value_`.session)
        writer.j("video")
        longAdapter.toJson(writer, `value_`.video)
        writer.j("interstitial")
        longAdapter.toJson(writer, `value_`.interstitial)
        writer.j("ixbeNia")
        longAdapter.toJson(writer, `value_`.ixbeNia)
        writer.j("videoGallery")
        longAdapter.toJson(writer, `value_`.videoGallery)
        writer.j("crossPromo")
        longAdapter.toJson(writer, `value_`.crossPromo)
        writer.j("gameplay")
        longAdapter.toJson(writer, `value_`.gameplay)
        writer.j("splashAd")
        longAdapter.toJson(writer, `value_`.splashAd)
        writer.g()
    }
}
