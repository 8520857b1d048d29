/*
 * Converts LinksData to and from a JSON object with optional string keys first, last, next and
 * previous. fromJson tracks in a bitmask which keys appeared. When all four did, it calls the
 * primary constructor; otherwise it uses the reflective defaults constructor cached in
 * constructorRef, which fills the missing properties with their declared default of null. toJson
 * writes all four names in the same order every time.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi JSON adapter for [LinksData].
 */
internal class LinksDataJsonAdapter(moshi: Moshi) : JsonAdapter<LinksData>() {
    private val options = JsonReader.Options.of("first", "last", "next", "previous")
    /**
     * Its result is stored without a null check, so a key holding JSON null still counts as
     * present and clears its bit.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "first")

    @Volatile
    private var constructorRef: Constructor<LinksData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LinksData)"

    override fun fromJson(reader: JsonReader): LinksData {
        var first: String? = null
        var last: String? = null
        var next: String? = null
        var previous: String? = null
        // Bits 0 to 3 stand for first, last, next and previous. Each key clears its bit, so with
        // all four present the mask is 0xfffffff0.
        var bitmask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    first = nullableStringAdapter.fromJson(reader)
                    bitmask = bitmask and 0xfffffffe.toInt()
                }
                1 -> {
                    last = nullableStringAdapter.fromJson(reader)
                    bitmask = bitmask and 0xfffffffd.toInt()
                }
                2 -> {
                    next = nullableStringAdapter.fromJson(reader)
                    bitmask = bitmask and 0xfffffffb.toInt()
                }
                3 -> {
                    previous = nullableStringAdapter.fromJson(reader)
                    bitmask = bitmask and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (bitmask == 0xfffffff0.toInt()) {
            return LinksData(
                first = first,
                last = last,
                next = next,
                previous = previous,
            )
        }

        // Example: with only next present the mask is 0xfffffffb, and bits 0, 1 and 3 stay set, so
        // first, last and previous come from their defaults. Because every default is null, an
        // absent key and an explicit null give the same result.
        val localConstructor = constructorRef
            ?: LinksData::class.java.getDeclaredConstructor(
                String::class.java,  // first
                String::class.java,  // last
                String::class.java,  // next
                String::class.java,  // previous
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // The trailing null fills the marker parameter that identifies the synthetic defaults
        // constructor.
        return localConstructor.newInstance(
            first,
            last,
            next,
            previous,
            bitmask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: LinksData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first")
        nullableStringAdapter.toJson(writer, value.first)
        writer.name("last")
        nullableStringAdapter.toJson(writer, value.last)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value.next)
        writer.name("previous")
        nullableStringAdapter.toJson(writer, value.previous)
        writer.endObject()
    }
}
