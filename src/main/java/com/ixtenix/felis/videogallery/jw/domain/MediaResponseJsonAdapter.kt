/*
 * Converts MediaResponse objects to and from JSON with Moshi, mapping seven JSON keys to the
 * class's seven properties. fromJson reads the object once and passes each known key's value to a
 * sub-adapter built from the Moshi instance in the constructor. Each field it reads clears one bit
 * in an int mask, and unknown keys are skipped. The mask then picks either the plain constructor
 * or a reflective default-argument constructor, which is looked up once and cached in
 * constructorRef. toJson writes the same seven keys back in a fixed order.
 */
package com.ixtenix.felis.videogallery.jw.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MediaResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MediaResponse>() {
    /**
     * Each name's position here is the case number selectName returns in fromJson and also the
     * mask bit that case clears, so adding or reordering a key means updating the cases and masks
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "title",
            "description",
            "kind",
            "feedid",
            "links",
            "playlist",
            "feed_instance_id",
        )

    /**
     * This one adapter serves every String field, not only title.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    private val linksDataAdapter: JsonAdapter<LinksData?> =
        moshi.adapter(
            LinksData::class.java,
            emptySet(),
            "links",
        )

    /**
     * The parameterized List<PlaylistData> type lets Moshi build an element adapter for
     * PlaylistData rather than reading untyped values.
     */
    private val nullableListOfPlaylistDataAdapter: JsonAdapter<List<PlaylistData>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PlaylistData::class.java,
            ),
            emptySet(),
            "playlist",
        )

    @Volatile
    private var constructorRef: Constructor<MediaResponse>? = null

    override fun fromJson(reader: JsonReader): MediaResponse {
        reader.beginObject()
        // All bits start set and field n clears bit n, so a key present with a JSON null still
        // clears its bit and that explicit null replaces the property's default.
        var mask = -1
        var title: String? = null
        var description: String? = null
        var kind: String? = null
        var feedId: String? = null
        var links: LinksData? = null
        var playlist: List<PlaylistData>? = null
        var feedInstanceId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    kind = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    feedId = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    links = linksDataAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    playlist = nullableListOfPlaylistDataAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    feedInstanceId = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                -1 -> {
                    // selectName gives -1 for names not in options; both the name and its whole
                    // value are skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -128 is 0xFFFFFF80, with all seven low bits cleared, so every key was present and the
        // plain constructor gets every value; with only title and kind, mask is -1 & ~1 & ~4 = -6
        // and the else branch runs.
        return if (mask == -128) {
            MediaResponse(
                title = title,
                description = description,
                kind = kind,
                feedId = feedId,
                links = links,
                playlist = playlist,
                feedInstanceId = feedInstanceId,
            )
        } else {
            // The Kotlin synthetic constructor takes the seven values, then the int mask, then a
            // DefaultConstructorMarker; each bit still set makes it use that parameter's declared
            // default instead of the null passed in.
            val localConstructor: Constructor<MediaResponse> =
                constructorRef ?: MediaResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    LinksData::class.java,
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter.
            localConstructor.newInstance(
                title, description, kind, feedId, links, playlist, feedInstanceId, mask, null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: MediaResponse?,
    ) {
        // A null value is rejected here, so a caller that needs to write null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether those nulls reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)

        writer.name("feedid")
        stringAdapter.toJson(writer, value.feedId)

        writer.name("links")
        linksDataAdapter.toJson(writer, value.links)

        writer.name("playlist")
        nullableListOfPlaylistDataAdapter.toJson(writer, value.playlist)

        writer.name("feed_instance_id")
        stringAdapter.toJson(writer, value.feedInstanceId)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MediaResponse)"
}
