/*
 * Reads and writes a Tracker as a JSON object whose only field is "elapsedTime". fromJson records
 * in a bit mask whether that field appeared, then builds the Tracker through its normal
 * constructor or, when the field is missing, through Kotlin's default-argument constructor found
 * by reflection. toJson always writes the field.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TrackerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Tracker>() {
    /**
     * Index 0 of these options is what selectName returns for "elapsedTime".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("elapsedTime")

    private val elapsedTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "elapsedTime")

    /**
     * Volatile so a constructor looked up on one thread is seen by others; two threads racing may
     * both look it up, which only repeats the work.
     */
    @Volatile
    private var cachedConstructor: Constructor<Tracker>? = null

    override fun fromJson(reader: JsonReader): Tracker {
        // Placeholder only: if the field never appears, bit 0 stays set and the constructor uses
        // Tracker's own default instead of this 0.
        var elapsedTime = 0L
        // A cleared bit marks a property read from JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped with their values, so extra fields in the JSON are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected rather than falling back to the default.
                    elapsedTime = elapsedTimeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // Example: with the field present, -1 and the inverse of 1 gives -2; if it is absent the
        // mask stays -1 and the else branch runs.
        if (mask0 == -2) {
            return Tracker(
                elapsedTime = elapsedTime,
            )
        } else {
            val localConstructor: Constructor<Tracker> = cachedConstructor ?: Tracker::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                cachedConstructor = it }
            // The arguments are the value, the mask telling which parameters take defaults, and
            // null for the marker parameter.
            val result = localConstructor.newInstance(
                elapsedTime,
                mask0,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: Tracker?) {
        if (value == null) {
            // Nullable Trackers must go through nullSafe(); this adapter never writes a JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elapsedTime")
        elapsedTimeAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("Tracker").append(')')
    }
}
