/*
 * Converts ImageData to and from a JSON object with keys src, width and type, and writes all three
 * keys in a fixed order. fromJson records in a bitmask which keys appeared. If all three did, it
 * calls the plain constructor. Otherwise it passes the bitmask to the Kotlin defaults constructor,
 * which is looked up once by reflection and cached in constructorRef.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi JSON adapter for [ImageData].
 */
internal class ImageDataJsonAdapter(moshi: Moshi) : JsonAdapter<ImageData>() {
    private val options = JsonReader.Options.of("src", "width", "type")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "src")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "width")

    /**
     * Cached reflective handle to the defaults constructor. It is volatile so that a handle stored
     * by one thread is seen by others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ImageData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ImageData)"

    override fun fromJson(reader: JsonReader): ImageData {
        var src: String? = null
        var width: Int? = null
        var type: String? = null
        // Starts with every bit set, and each key found clears its own bit, so the bits still set
        // mark parameters that need defaults. A repeated key clears the same bit again, and its
        // later value wins.
        var bitmask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    src = stringAdapter.fromJson(reader)
                    bitmask = bitmask and 0xfffffffe.toInt()
                }
                1 -> {
                    width = intAdapter.fromJson(reader)
                    bitmask = bitmask and 0xfffffffd.toInt()
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    bitmask = bitmask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All three properties were present, so no defaults are needed
        if (bitmask == 0xfffffff8.toInt()) {
            return ImageData(src, width, type)
        }

        // Example: with only src and type present the mask is 0xfffffffa, which is not 0xfffffff8,
        // so this path runs. Bit 1 is still set, so the constructor supplies the default for
        // width.
        val localConstructor = constructorRef
            ?: ImageData::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        return localConstructor.newInstance(src, width, type, bitmask, null)
    }

    override fun toJson(writer: JsonWriter, value: ImageData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("src")
        stringAdapter.toJson(writer, value.src)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
