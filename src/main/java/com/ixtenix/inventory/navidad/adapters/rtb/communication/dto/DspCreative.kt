package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import android.util.Base64
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The creative a DSP bid carries in its adm, as JSON: a news item with its image button
 * ("gridButton"), or a bubble with its size ("options"). DspCreativeAdapterFactory tells the two
 * apart by those keys; type, when the creative names one, is the renderer the bid needs.
 */
sealed class DspCreative {
    abstract val type: BidType?

    companion object {
        private val adapter by lazy {
            Moshi.Builder().add(DspCreativeAdapterFactory()).addLast(KotlinJsonAdapterFactory()).build()
                .adapter(DspCreative::class.java)
        }

        fun read(adm: String): DspCreative? = runCatching { adapter.fromJson(adm) }.getOrNull()
            ?: runCatching { adapter.fromJson(String(Base64.decode(adm, Base64.DEFAULT), Charsets.UTF_8)) }.getOrNull()
    }

    data class TalbeVio(
        @Json(name = "gridButton") val imageButton: ImageButton,
        override val type: BidType? = null,
    ) : DspCreative() {
        data class ImageButton(val imageUrl: String)
    }

    data class IxbeVan(
        val options: Options? = null,
        override val type: BidType? = null,
    ) : DspCreative() {
        data class Options(val width: Double? = null, val height: Double? = null)
    }
}

/** The news creative, under the name DspCreativeAdapterFactory reads it by. */
typealias GridButtonsDto = DspCreative.TalbeVio

/** The bubble creative, under the name DspCreativeAdapterFactory reads it by. */
typealias OptionsDto = DspCreative.IxbeVan
