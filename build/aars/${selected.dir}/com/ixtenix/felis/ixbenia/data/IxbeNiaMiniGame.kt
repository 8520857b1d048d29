package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * reward and videoGallery use their property names as JSON keys and default to false.
 */
@JsonClass(generateAdapter = true)
data class IxbeNiaMiniGame(@Json(name = "id") val id:String,
                            @Json(name = "name") val name:String,
                            @Json(name = "bRD") val rewardData: RewardData?,
                            val reward:Boolean = false,
                            val videoGallery:Boolean = false)
