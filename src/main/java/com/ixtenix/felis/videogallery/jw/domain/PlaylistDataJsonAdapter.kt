/*
 * Converts PlaylistData objects to and from JSON with Moshi, covering twelve keys: strings, two
 * nullable ints and three typed lists. fromJson reads the object once and routes each known key to
 * one of five sub-adapters built from the Moshi instance. Each field it reads clears one bit in an
 * int mask, and unknown keys are skipped. When all twelve keys were present, the data class
 * constructor is called directly. Otherwise a cached reflective default-argument constructor fills
 * the missing properties with their null defaults. toJson writes all twelve keys in the same
 * order.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaylistDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaylistData>() {
    /**
     * Each name's index is the case number selectName returns in fromJson and the mask bit that
     * case clears, so keys, cases and bit masks must stay in the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "title",
            "mediaid",
            "link",
            "image",
            "images",
            "feedid",
            "duration",
            "pubdate",
            "description",
            "tags",
            "sources",
            "tracks",
        )

    /**
     * Shared by all six String fields, not only title.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    private val nullableListOfImageDataAdapter: JsonAdapter<List<ImageData>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ImageData::class.java,
            ),
            emptySet(),
            "images",
        )

    /**
     * Int::class.javaObjectType asks for the boxed Integer type, so a JSON null for duration or
     * pubdate reads as null instead of failing as a primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "duration",
        )

    /**
     * Like the images and tracks adapters, this is built from a parameterized List type so each
     * element is read as SourcesData.
     */
    private val nullableListOfSourcesDataAdapter: JsonAdapter<List<SourcesData>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SourcesData::class.java,
            ),
            emptySet(),
            "sources",
        )

    private val nullableListOfTracksDataAdapter: JsonAdapter<List<TracksData>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TracksData::class.java,
            ),
            emptySet(),
            "tracks",
        )

    @Volatile
    private var constructorRef: Constructor<PlaylistData>? = null

    override fun fromJson(reader: JsonReader): PlaylistData {
        reader.beginObject()
        // Bit n stands for option n; reading a key clears it even when the value is JSON null, so
        // an explicit null overrides the default.
        var mask = -1
        var title: String? = null
        var mediaid: String? = null
        var link: String? = null
        var image: String? = null
        var images: List<ImageData>? = null
        var feedid: String? = null
        var duration: Int? = null
        var pubdate: Int? = null
        var description: String? = null
        var tags: String? = null
        var sources: List<SourcesData>? = null
        var tracks: List<TracksData>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    mediaid = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    link = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    image = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    images = nullableListOfImageDataAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    feedid = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    pubdate = nullableIntAdapter.fromJson(reader)
                    // From index 7 the clearing masks move into the second hex byte: 0xFFFFFF7F
                    // clears bit 7, and 0xFFFFF7FF for tracks clears bit 11.
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    tags = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    sources = nullableListOfSourcesDataAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    tracks = nullableListOfTracksDataAdapter.fromJson(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                -1 -> {
                    // Names not in options give -1; the name and its full value are skipped, so
                    // extra keys are ignored without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -4096 is 0xFFFFF000, with the low twelve bits cleared, so every key was seen; with only
        // mediaid and duration, mask is -1 & ~2 & ~64 = -67, and the else branch runs.
        return if (mask == -4096) {
            PlaylistData(
                title = title,
                mediaId = mediaid,
                link = link,
                image = image,
                images = images,
                feedid = feedid,
                duration = duration,
                pubdate = pubdate,
                description = description,
                tags = tags,
                sources = sources,
                tracks = tracks,
            )
        } else {
            // The parameter types must match the synthetic constructor exactly: boxed Integer for
            // the two Int? properties, then a primitive int for the mask and the
            // DefaultConstructorMarker class last.
            val localConstructor: Constructor<PlaylistData> =
                this.constructorRef ?: PlaylistData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Each bit still set in mask makes the constructor use that property's default, which
            // is null for every property, instead of the argument; the final null fills the marker
            // slot.
            localConstructor.newInstance(
                title, mediaid, link, image, images, feedid, duration, pubdate, description, tags, sources, tracks, mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaylistData?,
    ) {
        // Null input is rejected here; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve keys are written even when null, and the writer's serializeNulls setting
        // decides whether the null entries appear in the output.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("mediaid")
        stringAdapter.toJson(writer, value.mediaId)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("images")
        nullableListOfImageDataAdapter.toJson(writer, value.images)
        writer.name("feedid")
        stringAdapter.toJson(writer, value.feedid)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value.duration)
        writer.name("pubdate")
        nullableIntAdapter.toJson(writer, value.pubdate)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("tags")
        stringAdapter.toJson(writer, value.tags)
        writer.name("sources")
        nullableListOfSourcesDataAdapter.toJson(writer, value.sources)
        writer.name("tracks")
        nullableListOfTracksDataAdapter.toJson(writer, value.tracks)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlaylistData)"
}
