package com.ixtenix.funnetworks.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are required. JSON that omits either field or sets it to null fails to parse.
 */
@JsonClass(generateAdapter = true)
internal data class SubscribeResponse (
    @Json(name = "responseCode")
    val responseCode: Int,

    @Json(name = "lastResponseTs")
    val lastResponseTs: Long
)
