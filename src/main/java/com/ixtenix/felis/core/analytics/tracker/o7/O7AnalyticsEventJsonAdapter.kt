/*
 * Converts an O7AnalyticsEvent to and from one JSON object keyed by the table's column names (gid,
 * eid, rts, sid and so on). Reading first pulls the whole object into a map with readJsonValue, so
 * keys may come in any order and unknown keys are ignored. Writing emits the keys in a fixed
 * order, one per constructor field.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Writes a queued event into the upload body under its column names; the queue's own [O7AnalyticsEvent.seqNum]
 * stays out. Events of the legacy queue are read back under the same names (LegacyEventMigrator).
 */
class O7AnalyticsEventJsonAdapter : JsonAdapter<O7AnalyticsEvent>() {
    override fun fromJson(reader: JsonReader): O7AnalyticsEvent {
        val json = reader.readJsonValue() as? Map<*, *> ?: throw JsonDataException("Expected an event object")
        // A key that is absent, or present as JSON null, throws JsonDataException. Every other
        // field simply becomes null.
        fun required(name: String) = json[name] ?: throw JsonDataException("Required value '$name' missing")
        // readJsonValue returns JSON numbers as Double, so toLong drops any fraction; for example
        // 1.7 becomes 1. A value of the wrong JSON type throws ClassCastException from these casts
        // rather than JsonDataException.
        fun number(name: String) = (json[name] as Number?)?.toLong()
        return O7AnalyticsEvent(
            groupId = required("gid") as String,
            eventId = required("eid") as String,
            timestamp = number("rts"),
            p1 = json["p1"] as String?,
            p2 = json["p2"] as String?,
            p3 = number("p3"),
            p4 = number("p4"),
            p5 = json["p5"] as String?,
            data = json["data"] as String?,
            configId = json["reportingId"] as String?,
            value = number("res"),
            appVersion = required("appVersion") as String,
            sessionId = (required("sid") as Number).toLong(),
            extraValue = number("usid"),
            networkType = (required("wifi") as Number).toInt(),
            apiLevel = (required("rtzo") as Number).toInt(),
            isOptional = json["oDE"] as Boolean?,
            isPriority = json["immediate"] as Boolean? ?: false,
        )
    }

    override fun toJson(writer: JsonWriter, value: O7AnalyticsEvent?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("gid").value(value.groupId)
        writer.name("eid").value(value.eventId)
        writer.name("rts").value(value.timestamp)
        writer.name("p1").value(value.p1)
        writer.name("p2").value(value.p2)
        writer.name("p3").value(value.p3)
        writer.name("p4").value(value.p4)
        writer.name("p5").value(value.p5)
        writer.name("data").value(value.data)
        writer.name("reportingId").value(value.configId)
        writer.name("res").value(value.value)
        writer.name("appVersion").value(value.appVersion)
        writer.name("sid").value(value.sessionId)
        writer.name("usid").value(value.extraValue)
        // networkType and apiLevel are Int, and toLong selects the writer's numeric overload for
        // them.
        writer.name("wifi").value(value.networkType.toLong())
        writer.name("rtzo").value(value.apiLevel.toLong())
        writer.name("oDE").value(value.isOptional)
        writer.name("immediate").value(value.isPriority)
        writer.endObject()
    }
}
