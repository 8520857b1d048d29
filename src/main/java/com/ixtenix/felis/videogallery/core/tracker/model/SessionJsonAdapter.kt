/*
 * Moshi adapter for Session as a JSON object. fromJson reads up to six known keys into locals and
 * skips the rest. For each of the five constructor fields it finds, it clears a bit in mask0, then
 * builds Session either directly or through a reflective defaults constructor that it caches. It
 * sets elapsedTime afterward. toJson writes every key, with uniqueVideos as a JSON array.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import net.valnelor.LongJsonWriter
import java.lang.reflect.Constructor

internal class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {

    private val options = JsonReader.Options.of("source", "url", "uniqueVideos", "completedVideos", "totalPlayTime", "elapsedTime")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "source")
    /**
     * The parameterized Set<String> type lets Moshi pick a collection adapter for uniqueVideos.
     */
    private val setAdapter = moshi.adapter<MutableSet<String>>(Types.newParameterizedType(MutableSet::class.java, String::class.java), emptySet(), "uniqueVideos")
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "completedVideos")

    @Volatile
    private var constructorRef: Constructor<Session>? = null

    override fun fromJson(reader: JsonReader): Session {
        reader.beginObject()
        var source: String? = null
        var url: String? = null
        var uniqueVideos: MutableSet<String>? = null
        var completedVideos: Long = 0
        var totalPlayTime: Long = 0
        // Bits 1, 2, 4, 8 and 16 track source, url, uniqueVideos, completedVideos and
        // totalPlayTime in constructor order.
        var mask0 = -1
        var elapsedTime: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    source = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    val value = setAdapter.fromJson(reader)
                    // An explicit null throws here, unlike source and url, because the property is
                    // a non-null set.
                    uniqueVideos = value ?: throw Util.unexpectedNull("uniqueVideos", "uniqueVideos", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    val value = longAdapter.fromJson(reader)
                    completedVideos = value ?: throw Util.unexpectedNull("completedVideos", "completedVideos", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    val value = longAdapter.fromJson(reader)
                    totalPlayTime = value ?: throw Util.unexpectedNull("totalPlayTime", "totalPlayTime", reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    val value = longAdapter.fromJson(reader)
                    elapsedTime = value ?: throw Util.unexpectedNull("elapsedTime", "elapsedTime", reader)
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 means all five fields were read. Example: JSON with only url and
        // totalPlayTime gives -1 & ~2 & ~16 = 0xFFFFFFED, so source stays null, uniqueVideos
        // becomes an empty set and completedVideos becomes 0 through the defaults constructor.
        val result = if (mask0 == 0xFFFFFFE0.toInt()) {
            // The cast cannot fail: bit 4 is cleared only after uniqueVideos has been assigned a
            // non-null set.
            Session(source, url, uniqueVideos as MutableSet<String>, completedVideos, totalPlayTime)
        } else {
            val constructor = this.constructorRef ?: (Session::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                MutableSet::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it })
            // Arguments follow the declared parameter order, with mask0 and a null marker at the
            // end. uniqueVideos may be null here, and then the mask makes it default to an empty
            // set.
            constructor.newInstance(
                source,
                url,
                uniqueVideos,
                completedVideos,
                totalPlayTime,
                mask0,
                null,
            )
        }
        return result.apply {
            // elapsedTime is a Tracker property, not a constructor parameter, so it is applied
            // after construction and kept unchanged when absent.
            this.elapsedTime = elapsedTime ?: this.elapsedTime
        }
    }

    override fun toJson(writer: JsonWriter, value: Session?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("uniqueVideos")
        setAdapter.toJson(writer, value.uniqueVideos)
        writer.name("completedVideos")
        longAdapter.toJson(writer, value.completedVideos)
        writer.name("totalPlayTime")
        longAdapter.toJson(writer, value.totalPlayTime)
        writer.name("elapsedTime")
        LongJsonWriter.writeLong(value.elapsedTime, longAdapter, writer)
    }

    override fun toString(): String = "GeneratedJsonAdapter(Session)"
}
