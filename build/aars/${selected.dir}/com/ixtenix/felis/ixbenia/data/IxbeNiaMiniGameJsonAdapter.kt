package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IxbeNiaMiniGameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IxbeNiaMiniGame>() {

    /**
     * Order must match the indices in the when branches of fromJson and the mask bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "bRD", "reward",
        "videoGallery")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val rewardDataAdapter: JsonAdapter<RewardData?> = moshi.adapter(RewardData::class.java,
        emptySet(), "rewardData")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "reward")

    /**
     * Filled lazily; concurrent first calls may each look up the same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<IxbeNiaMiniGame>? = null

    override fun fromJson(reader: JsonReader): IxbeNiaMiniGame {
        var id:String? = null
        var name:String? = null
        var rewardData: RewardData? = null
        var reward = false
        var videoGallery = false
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
                    id = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id",
                        "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("name",
                        "name", reader)
                }
                2 -> {
                    // Absent or null both leave rewardData null, since it has no default.
                    rewardData = rewardDataAdapter.fromJson(reader)
                }
                3 -> {
                    reward = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("reward",
                        "reward", reader)
                    // Bit 3 is reward's position among the constructor parameters; clearing it
                    // means the parsed value is used.
                    mask = mask and 0b11111111111111111111111111110111.toInt()
                }
                4 -> {
                    videoGallery = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("videoGallery", "videoGallery", reader)
                    mask = mask and 0b11111111111111111111111111101111.toInt()
                }
            }
        }
        reader.endObject()
        // Both defaulted keys present (bits 3 and 4 cleared) allows the plain constructor. For
        // example, with only reward present the mask is 0xFFFFFFF7, so the other path runs and
        // videoGallery falls back to false.
        return if (mask == 0b11111111111111111111111111100111.toInt()) {
            IxbeNiaMiniGame( id ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader),
                name ?: throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader),
                rewardData, reward, videoGallery)
        } else {
            // Set bits tell the defaults constructor which parameters take their default; bits for
            // id, name and rewardData are ignored because they have none.
            val localConstructor: Constructor<IxbeNiaMiniGame> =
                constructorCache
                    ?: IxbeNiaMiniGame::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java,
                        RewardData::class.java,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
            localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                rewardData, reward, videoGallery, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: IxbeNiaMiniGame?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        // Every key is written, rewardData too, even when it is null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("bRD")
        rewardDataAdapter.toJson(writer, value.rewardData)
        writer.name("reward")
        booleanAdapter.toJson(writer, value.reward)
        writer.name("videoGallery")
        booleanAdapter.toJson(writer, value.videoGallery)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("IxbeNiaMiniGame").append(')')
    }
}
