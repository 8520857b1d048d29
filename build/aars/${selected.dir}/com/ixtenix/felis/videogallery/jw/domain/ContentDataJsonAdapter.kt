package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ContentDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("playlistId", "featured", "enableText")
    private val playlistIdAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "playlistId",
    )
    /**
     * Shared by featured and enableText, both nullable Booleans.
     */
    private val featuredAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType,
        emptySet(),
        "featured",
    )
    /**
     * Cached defaults constructor, volatile so other threads see it once set; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ContentData>? = null

    @Suppress("ThrowableNotThrown", "UseCheckOrError")
    override fun fromJson(reader: JsonReader): ContentData? {
        var playlistId: String? = null
        var featured: Boolean? = null
        var enableText: Boolean? = null
        // Starts with all bits set; a set bit marks a defaulted parameter not yet seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> playlistId = playlistIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("playlistId", "playlistId", reader)
                1 -> {
                    featured = featuredAdapter.fromJson(reader)
                    // Clears bit 1 (value 2), so featured counts as present even when its JSON
                    // value is null.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    enableText = featuredAdapter.fromJson(reader)
                    // Clears bit 2 (value 4), marking enableText as present.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared: both defaulted keys appeared, so no defaults
        // are needed.
        return if (mask0 == 0xFFFFFFF9.toInt()) {
            // All parameters with defaults were present, call the constructor directly
            ContentData(
                playlistId = playlistId
                    ?: throw Util.missingProperty("playlistId", "playlistId", reader),
                featured = featured,
                enableText = enableText
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ContentData> = this.constructorRef ?:
                ContentData::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The defaults constructor gives false to each parameter whose mask bit is still set.
            localConstructor.newInstance(
                playlistId ?: throw Util.missingProperty("playlistId", "playlistId", reader),
                featured,
                enableText,
                mask0, // Mask whose set bits mark the absent arguments
                null // Default constructor marker, always null
            )
        }
    }

    @Suppress("UseCheckOrError")
    override fun toJson(writer: JsonWriter, value_: ContentData?) {
        // A null ContentData is refused; wrap with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playlistId")
        playlistIdAdapter.toJson(writer, value_.playlistId)
        writer.name("featured")
        featuredAdapter.toJson(writer, value_.featured)
        writer.name("enableText")
        featuredAdapter.toJson(writer, value_.enableText)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("ContentData")
        append(')')
    }
}
