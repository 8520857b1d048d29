package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class RewardDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RewardData>() {

    /**
     * Indices 0 to 3 also serve as the mask bit of each property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sN", "uL", "pTU", "vS")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "notification")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "unlockLevel")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "videoState")

    /**
     * Cached after the first object built with defaults; a race only repeats the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<RewardData>? = null

    override fun fromJson(reader: JsonReader): RewardData {
        var notification: Boolean? = null
        var unlockLevel: Int? = null
        var pointsToUnlock: Int? = null
        var videoState: String? = null
        reader.beginObject()
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask = -1
        // Unknown keys are skipped, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null clears the bit too, so null overrides the false default.
                    notification = booleanAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111111110.toInt()
                }
                1 -> {
                    unlockLevel = integerAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111111101.toInt()
                }
                2 -> {
                    pointsToUnlock = integerAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111111011.toInt()
                }
                3 -> {
                    videoState = stringAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111110111.toInt()
                }
            }
        }
        reader.endObject()
        // All four keys present leaves the low four bits cleared (0xFFFFFFF0) and skips
        // reflection.
        return if (mask == 0b11111111111111111111111111110000.toInt()) {
            RewardData(
                notification = notification,
                unlockLevel = unlockLevel,
                pointsToUnlock = pointsToUnlock,
                videoState = videoState
            )
        } else {
            // Each set bit makes the defaults constructor use that property's default. For
            // example, JSON with only "vS" gives mask 0xFFFFFFF7: notification false, unlockLevel
            // 0, pointsToUnlock 0.
            val localConstructor: Constructor<RewardData> =
                constructorCache
                    ?: RewardData::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                        Int::class.javaPrimitiveType,
                        com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
            localConstructor.newInstance(notification, unlockLevel, pointsToUnlock, videoState, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: RewardData?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        // Nulls are written as JSON null only if the writer serializes nulls; otherwise the key is
        // dropped.
        writer.beginObject()
        writer.name("sN")
        booleanAdapter.toJson(writer, value.notification)
        writer.name("uL")
        integerAdapter.toJson(writer, value.unlockLevel)
        writer.name("pTU")
        integerAdapter.toJson(writer, value.pointsToUnlock)
        writer.name("vS")
        stringAdapter.toJson(writer, value.videoState)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RewardData").append(')')
    }
}
