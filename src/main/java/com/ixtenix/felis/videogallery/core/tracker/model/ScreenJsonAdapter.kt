/*
 * Moshi adapter for Screen as a JSON object with current, previous and elapsedTime keys. fromJson
 * reads the keys into locals, marks each constructor field it found in mask0, and builds Screen
 * directly or through a cached reflective defaults constructor. It then sets elapsedTime, which is
 * not a constructor parameter. toJson writes all three keys in order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import net.valnelor.LongJsonWriter
import java.lang.reflect.Constructor

internal class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {

    private val options = JsonReader.Options.of("current", "previous", "elapsedTime")
    private val screenAdapter = moshi.adapter<VideoGalleryTracker.Screen?>(VideoGalleryTracker.Screen::class.java, emptySet(), "current")
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "elapsedTime")

    @Volatile
    private var constructorRef: Constructor<Screen>? = null

    override fun fromJson(reader: JsonReader): Screen {
        reader.beginObject()
        var current: VideoGalleryTracker.Screen? = null
        var previous: VideoGalleryTracker.Screen? = null
        // Bits 1 and 2 stand for current and previous; a bit still set after the loop means that
        // parameter takes its default.
        var mask0 = -1
        var elapsedTime: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is stored and clears the bit, because screenAdapter is
                    // nullable; unknown keys are skipped above.
                    current = screenAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    previous = screenAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    val value = longAdapter.fromJson(reader)
                    // elapsedTime must not be null in the JSON, since the property is a non-null
                    // Long.
                    elapsedTime = value ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                }
            }
        }
        reader.endObject()
        // If both screen keys are present, mask0 is 0xFFFFFFFC and the plain constructor is
        // called; if only current is present, it is 0xFFFFFFFE and the reflective path supplies
        // previous as null.
        val result = if (mask0 == 0xFFFFFFFC.toInt()) {
            Screen(current, previous)
        } else {
            val constructor = this.constructorRef ?: (Screen::class.java.getDeclaredConstructor(
                VideoGalleryTracker.Screen::class.java,
                VideoGalleryTracker.Screen::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it })
            constructor.newInstance(
                current,
                previous,
                mask0,
                null,
            )
        }
        return result.apply {
            // When elapsedTime was absent, the value set by the constructor (0L from Tracker)
            // remains.
            this.elapsedTime = elapsedTime ?: this.elapsedTime
        }
    }

    override fun toJson(writer: JsonWriter, value: Screen?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("current")
        screenAdapter.toJson(writer, value.current)
        writer.name("previous")
        screenAdapter.toJson(writer, value.previous)
        writer.name("elapsedTime")
        LongJsonWriter.writeLong(value.elapsedTime, longAdapter, writer)
    }

    override fun toString(): String = "GeneratedJsonAdapter(Screen)"
}
