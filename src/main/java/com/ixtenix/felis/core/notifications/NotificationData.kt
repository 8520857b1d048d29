package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonClass

/**
 * A scheduled local notification as stored in preferences (JSON); [id] is its storage index.
 * A received push fills [message], [sound], [reward] and [source] instead.
 */
@JsonClass(generateAdapter = true)
data class NotificationData(
    val altId: String? = null,
    val text: String? = null,
    val timestamp: Long = 0,
    val playSound: Boolean = false,
    var id: Int = 0,
    val title: String? = null,
    val icon: String? = null,
    val action: String? = null,
    val message: String? = null,
    val sound: String? = null,
    val reward: String? = null,
    val source: String? = null,
)
