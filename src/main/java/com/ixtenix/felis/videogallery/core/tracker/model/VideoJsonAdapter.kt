/*
 * Reads and writes Video as a JSON object holding seven of its properties, using Moshi adapters
 * for String, Long, Set<Int> and Boolean values. fromJson records in a bitmask which keys it has
 * seen. When all seven appear, it calls the Kotlin constructor directly. Otherwise it calls
 * Video's synthetic default-arguments constructor through reflection, so unread parameters take
 * their declared defaults. Constructor parameters with no JSON key, such as the PlayTrigger, are
 * never read and never written by toJson, so after a round trip they hold their defaults.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoJsonAdapter(moshi: Moshi) : JsonAdapter<Video>() {
    /**
     * Positions in options are the selectName results that the when in fromJson matches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "duration",
            "secondsWatched", "maxPointsSeen", "playEventSent", "finishEventSent",
            "completeEventSent")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "duration")

    private val setOfIntAdapter: JsonAdapter<Set<Int>> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, Int::class.javaObjectType),
                    emptySet(), "maxPointsSeen")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "playEventSent")

    @Volatile
    private var constructorRef: Constructor<Video>? = null

    override fun fromJson(reader: JsonReader): Video {
        // A JSON null id is accepted without a check and passed on as null. A missing id instead
        // keeps bit 0x1 set, so Video's own default applies.
        var id: String? = null
        var duration: Long = 0
        var secondsWatched: Long = 0
        var maxPointsSeen: Set<Int>? = null
        var playEventSent: Boolean = false
        var finishEventSent: Boolean = false
        var completeEventSent: Boolean = false
        // Each cleared bit marks a constructor parameter that was read; set bits keep their defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                            "duration", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    secondsWatched = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("secondsWatched", "secondsWatched", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    maxPointsSeen = setOfIntAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("maxPointsSeen", "maxPointsSeen", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    playEventSent = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("playEventSent", "playEventSent", reader)
                    // Bit positions follow constructor parameter positions, not the order of
                    // options. playEventSent is the ninth parameter, so its bit is 0x100 (bit 8).
                    // Bits 4 through 7 and bit 11 always stay set, because JSON never supplies
                    // those parameters.
                    mask = mask and 0x100.inv()
                }
                5 -> {
                    finishEventSent = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("finishEventSent", "finishEventSent", reader)
                    mask = mask and 0x200.inv()
                }
                6 -> {
                    completeEventSent = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("completeEventSent", "completeEventSent", reader)
                    mask = mask and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }

        }
        reader.endObject()
        // Reading all seven keys clears 0x1, 0x2, 0x4, 0x8, 0x100, 0x200 and 0x400, which total
        // 0x70F = 1807. Clearing them from -1 gives -1 - 1807 = -1808, so this branch runs only
        // when every key was present.
        if (mask == -1808) {
            return Video(videoId = id,
                    duration = duration,
                    secondsWatched = secondsWatched,
                    maxPointsSeen = maxPointsSeen as MutableSet<Int>,
                    playEventSent = playEventSent,
                    finishEventSent = finishEventSent,
                    completeEventSent = completeEventSent)
        }
        // The parameter list must match the synthetic constructor exactly: Video's twelve
        // parameters in declaration order, then the Int mask, then the DefaultConstructorMarker.
        val localConstructor: Constructor<Video> = constructorRef
                ?: Video::class.java.getDeclaredConstructor(
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Set::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        VideoGalleryTracker.PlayTrigger::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The 0L, null and false placeholders go to parameters whose mask bit is still set, and
        // the constructor replaces them with their declared defaults. For example, if
        // maxPointsSeen was absent, bit 0x8 stays set and the null passed here is dropped in
        // favour of the default.
        return localConstructor.newInstance(id, duration, secondsWatched, maxPointsSeen, 0L, null,
                null, null, playEventSent, finishEventSent, completeEventSent, false, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Video?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is emitted in this fixed order, whatever its value.
        writer.name("id")
        stringAdapter.toJson(writer, value.videoId)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("secondsWatched")
        longAdapter.toJson(writer, value.secondsWatched)
        writer.name("maxPointsSeen")
        setOfIntAdapter.toJson(writer, value.maxPointsSeen)
        writer.name("playEventSent")
        booleanAdapter.toJson(writer, value.playEventSent)
        writer.name("finishEventSent")
        booleanAdapter.toJson(writer, value.finishEventSent)
        writer.name("completeEventSent")
        booleanAdapter.toJson(writer, value.completeEventSent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Video)"
}
