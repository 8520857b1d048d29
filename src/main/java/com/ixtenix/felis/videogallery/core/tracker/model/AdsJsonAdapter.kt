/*
 * Moshi adapter that turns Ads into a JSON object and back. fromJson puts each recognized key into
 * a local and clears one bit of mask0 per constructor field it sees. It then builds Ads directly
 * if every field arrived, or otherwise through a reflective defaults constructor that it caches,
 * and sets the inherited elapsedTime last. toJson writes all five keys in one fixed order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import net.valnelor.LongJsonWriter
import java.lang.reflect.Constructor

internal class AdsJsonAdapter(moshi: Moshi) : JsonAdapter<Ads>() {

    /**
     * selectName returns the index of a key in this list, so reordering the list changes which
     * when branch handles each key.
     */
    private val options = JsonReader.Options.of("type", "midRolls", "preRoll", "postRoll", "elapsedTime")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "type")
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "midRolls")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "preRoll")

    @Volatile
    private var constructorRef: Constructor<Ads>? = null

    override fun fromJson(reader: JsonReader): Ads {
        reader.beginObject()
        // All bits start set, and fields 0 to 3 clear bits 1, 2, 4 and 8 as they are read; a bit
        // left set tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        var midRolls: Long = 0
        var preRoll = false
        var postRoll = false
        // Stays null when the key is absent, so Tracker's own 0L is kept.
        var elapsedTime: Long? = null

        var type: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    val value = longAdapter.fromJson(reader)
                    // A JSON null throws instead of falling back to 0; if the key appears twice,
                    // the later value overwrites the earlier one.
                    midRolls = value ?: throw Util.unexpectedNull("midRolls", "midRolls", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    val value = booleanAdapter.fromJson(reader)
                    preRoll = value ?: throw Util.unexpectedNull("preRoll", "preRoll", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    val value = booleanAdapter.fromJson(reader)
                    postRoll = value ?: throw Util.unexpectedNull("postRoll", "postRoll", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    val value = longAdapter.fromJson(reader)
                    elapsedTime = value ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                }
            }
        }
        reader.endObject()
        // Only with all four bits cleared (0xFFFFFFF0) is every field known. Example: JSON with
        // just type and preRoll leaves 0xFFFFFFFA, so the reflective path runs and midRolls and
        // postRoll get their defaults, 0 and false.
        val result = if (mask0 == 0xFFFFFFF0.toInt()) {
            Ads(type, midRolls, preRoll, postRoll)
        } else {
            val constructor = this.constructorRef ?: (Ads::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it })
            constructor.newInstance(
                type,
                midRolls,
                preRoll,
                postRoll,
                mask0,
                null,
            )
        }
        return result.apply {
            this.elapsedTime = elapsedTime ?: this.elapsedTime
        }
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        // Throws IllegalArgumentException on null; to write nullable values, the adapter must be
        // wrapped with nullSafe.
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("midRolls")
        longAdapter.toJson(writer, value.midRolls)
        writer.name("preRoll")
        booleanAdapter.toJson(writer, value.preRoll)
        writer.name("postRoll")
        booleanAdapter.toJson(writer, value.postRoll)
        writer.name("elapsedTime")
        LongJsonWriter.writeLong(value.elapsedTime, longAdapter, writer)
    }

    override fun toString(): String = "GeneratedJsonAdapter(Ads)"
}
