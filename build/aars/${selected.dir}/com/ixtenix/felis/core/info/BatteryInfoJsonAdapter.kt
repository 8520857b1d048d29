package com.ixtenix.felis.core.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BatteryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BatteryInfo>() {
    /**
     * Option order sets the selectName indexes: 0 is level, 1 is charging.
     */
    private val options: Options = Options.of("level", "charging")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "level")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "charging")

    /**
     * 33 is 21 + 11 + 1 characters, the exact length of the result.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("BatteryInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): BatteryInfo {
        reader.beginObject()
        var level: Int? = null
        var charging: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> level = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("level", "level", reader)

                1 -> charging = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("charging", "charging", reader)

                -1 -> {
                    // Unrecognized keys are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing level or charging throws; a repeated key keeps its last value.
        return BatteryInfo(
            level = level ?: throw Util.missingProperty("level", "level", reader),
            charging = charging ?: throw Util.missingProperty("charging", "charging", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: BatteryInfo?) {
        // Null is rejected here; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("level")
        intAdapter.toJson(writer, value.level)
        writer.name("charging")
        booleanAdapter.toJson(writer, value.charging)
        writer.endObject()
    }
}
