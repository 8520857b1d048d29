/*
 * Reads a notification by starting from a default NotificationData and replacing one field per
 * recognized key through copy. It writes the same eight keys back in a fixed order. The key list
 * and the branches of fromJson line up by index.
 */
package com.ixtenix.felis.core.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter of [NotificationData], in the form Moshi's code generator gives; missing keys keep
 * the defaults.
 */
class NotificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationData>() {
    /**
     * Only these eight keys are read or written; any other key is skipped on read.
     */
    private val options: Options =
        Options.of("altId", "text", "timestamp", "playSound", "id", "title", "icon", "action")

    /**
     * The last argument names the field for Moshi's error messages, and this one adapter is reused
     * for all five string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "altId")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestamp")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "playSound")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(NotificationData)"

    override fun fromJson(reader: JsonReader): NotificationData {
        var data = NotificationData()
        reader.beginObject()
        while (reader.hasNext()) {
            // Each key rebuilds data from the previous value, so a repeated key keeps its last
            // value: {"id": 3, "id": 5} gives id 5.
            data = when (reader.selectName(options)) {
                0 -> data.copy(altId = stringAdapter.fromJson(reader))
                1 -> data.copy(text = stringAdapter.fromJson(reader))
                // timestamp, playSound and id are primitive, so a JSON null for any of them fails
                // the read, while the string fields accept null.
                2 -> data.copy(timestamp = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timestamp", "timestamp", reader))
                3 -> data.copy(playSound = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("playSound", "playSound", reader))
                4 -> data.copy(id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader))
                5 -> data.copy(title = stringAdapter.fromJson(reader))
                6 -> data.copy(icon = stringAdapter.fromJson(reader))
                7 -> data.copy(action = stringAdapter.fromJson(reader))
                else -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped here.
                    reader.skipName()
                    reader.skipValue()
                    data
                }
            }
        }
        reader.endObject()
        return data
    }

    /**
     * Names all eight keys on each write, in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value: NotificationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("altId")
        stringAdapter.toJson(writer, value.altId)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("playSound")
        booleanAdapter.toJson(writer, value.playSound)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
