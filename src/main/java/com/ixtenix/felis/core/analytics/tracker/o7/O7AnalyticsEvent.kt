package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * One queued first-party analytics event, a row of o7_analytics_events; [seqNum] is assigned on
 * insert and orders the queue.
 */
@Entity(tableName = "o7_analytics_events")
@JsonClass(generateAdapter = true)
data class O7AnalyticsEvent(
    @ColumnInfo(name = "gid") val groupId: String,
    @ColumnInfo(name = "eid") val eventId: String,
    @ColumnInfo(name = "rts") val timestamp: Long? = null,
    val p1: String? = null,
    val p2: String? = null,
    val p3: Long? = null,
    val p4: Long? = null,
    val p5: String? = null,
    val data: String? = null,
    @ColumnInfo(name = "reportingId") val configId: String? = null,
    @ColumnInfo(name = "res") val value: Long? = null,
    val appVersion: String,
    @ColumnInfo(name = "sid") val sessionId: Long,
    @ColumnInfo(name = "usid") val extraValue: Long? = null,
    @ColumnInfo(name = "wifi") val networkType: Int,
    @ColumnInfo(name = "rtzo") val apiLevel: Int,
    @ColumnInfo(name = "oDE") val isOptional: Boolean? = null,
    @ColumnInfo(name = "immediate") val isPriority: Boolean = false,
    @PrimaryKey(autoGenerate = true) val seqNum: Int = 0
)
