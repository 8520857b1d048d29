package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when a key is absent; an explicit JSON null stays null.
 */
@JsonClass(generateAdapter = true)
data class RewardData(@Json(name = "sN") val notification: Boolean? = false,
                      @Json(name = "uL") val unlockLevel:Int? = 0,
                      @Json(name = "pTU") val pointsToUnlock:Int? = 0,
                      @Json(name = "vS") val videoState: String? = "UNAVAILABLE")
