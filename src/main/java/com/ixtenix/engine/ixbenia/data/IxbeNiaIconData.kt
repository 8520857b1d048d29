package com.ixtenix.engine.ixbenia.data

import com.squareup.moshi.JsonClass

/**
 * One icon ad of the game-wall grid as the engine receives it in OnIxbeNiaIconAdsLoaded.
 */
@JsonClass(generateAdapter = true)
data class IxbeNiaIconData(
    val adId: String,
    val iconUrl: String,
    val name: String
)
