/*
 * Moshi adapter that reads and writes BackupObject, passing each property to the nested adapter
 * for its type. While reading, fromJson records in a bit mask which of the two names appeared. If
 * both appear, it calls the primary constructor directly. Otherwise it calls Kotlin's synthetic
 * defaults constructor through reflection, so absent properties take their declared defaults. That
 * constructor is cached in constructorRef. Unknown names are skipped. toJson always writes both
 * names.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class BackupObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BackupObject>() {

    private val options = JsonReader.Options.of(
        "localFile",
        "sharedPreferences",
    )

    private val nullableFileBackupObjectAdapter =
        moshi.adapter<FileBackupObject?>(FileBackupObject::class.java, emptySet(), "localFile")
    private val nullableSharedPrefsBackupObjectAdapter =
        moshi.adapter<SharedPrefsBackupObject?>(
            SharedPrefsBackupObject::class.java, emptySet(), "sharedPreferences"
        )

    @Volatile
    private var constructorRef: Constructor<BackupObject>? = null

    override fun fromJson(reader: JsonReader): BackupObject {
        var localFile: FileBackupObject? = null
        var sharedPreferences: SharedPrefsBackupObject? = null
        // All bits start set; bit 0 is cleared when localFile is read and bit 1 when
        // sharedPreferences is read. With both read, -1 and ~1 and ~2 gives -4; with only
        // localFile read, the mask stays -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localFile = nullableFileBackupObjectAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present and is not replaced by a default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    sharedPreferences = nullableSharedPrefsBackupObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // An unrecognised key and its whole value are consumed so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -4 means both bits were cleared, so no default is needed.
        if (mask0 == -4) {
            return BackupObject(
                localFile = localFile,
                sharedPreferences = sharedPreferences,
            )
        } else {
            // The volatile field is read once into a local; threads that race here may each look
            // up the same constructor, and the last write wins.
            val localConstructorRef = constructorRef
            // The synthetic constructor takes the two properties, then an Int mask telling it
            // which ones to default, then a DefaultConstructorMarker.
            val constructor = localConstructorRef ?: BackupObject::class.java.getDeclaredConstructor(
                FileBackupObject::class.java,
                SharedPrefsBackupObject::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The marker argument is passed as null; the mask alone selects the defaulted
            // parameters.
            return constructor.newInstance(
                localFile,
                sharedPreferences,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BackupObject?) {
        if (value_ == null) {
            // A null top-level value is rejected rather than written.
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
                )
        }
        writer.beginObject()
        writer.name("localFile")
        nullableFileBackupObjectAdapter.toJson(writer, value_.localFile)
        writer.name("sharedPreferences")
        nullableSharedPrefsBackupObjectAdapter.toJson(writer, value_.sharedPreferences)
        writer.endObject()
    }

    /**
     * The capacity of 34 equals the length of the fixed text.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(BackupObject)") }
}
