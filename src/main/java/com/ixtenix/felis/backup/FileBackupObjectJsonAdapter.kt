/*
 * Moshi adapter for FileBackupObject. originName must be present and non-null; renameTo may be
 * missing or null. Since neither property has a default, construction is direct, with no mask or
 * reflection. Unknown names are skipped, and if a key repeats, its last value wins.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class FileBackupObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FileBackupObject>() {

    private val options = JsonReader.Options.of(
        "originName",
        "renameTo",
    )

    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "originName")
    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "renameTo")

    override fun fromJson(reader: JsonReader): FileBackupObject {
        var originName: String? = null
        var renameTo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for originName fails right away, before the rest of
                    // the object is read.
                    originName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "originName", "originName", reader
                        )
                }
                1 -> {
                    // A missing key and an explicit null both leave renameTo null.
                    renameTo = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing originName is reported only after the whole object has been consumed.
        return FileBackupObject(
            originName = originName ?: throw Util.missingProperty("originName", "originName", reader),
            renameTo = renameTo
        )
    }

    /**
     * Both names are always written; a null renameTo goes to the nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value_: FileBackupObject?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
                )
        }
        writer.beginObject()
        writer.name("originName")
        stringAdapter.toJson(writer, value_.originName)
        writer.name("renameTo")
        nullableStringAdapter.toJson(writer, value_.renameTo)
        writer.endObject()
    }

    /**
     * The capacity of 38 equals the length of the fixed text.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(FileBackupObject)") }
}
