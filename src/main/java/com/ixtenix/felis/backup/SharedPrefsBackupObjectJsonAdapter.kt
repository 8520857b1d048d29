/*
 * Moshi adapter for SharedPrefsBackupObject, built the same way as the file-entry adapter.
 * originName must be present and non-null, while preferenceKeys may be missing or null. The list
 * is read through an adapter for the parameterized type List<String>. Neither property has a
 * default, so the object is constructed directly. Unknown names are skipped, and a repeated key
 * keeps its last value.
 */
package com.ixtenix.felis.backup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class SharedPrefsBackupObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SharedPrefsBackupObject>() {

    private val options = JsonReader.Options.of(
        "originName",
        "preferenceKeys",
    )

    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "originName")
    /**
     * The parameterized type is needed so that Moshi reads the elements as strings and not as
     * untyped values.
     */
    private val nullableListOfStringAdapter =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "preferenceKeys"
        )

    override fun fromJson(reader: JsonReader): SharedPrefsBackupObject {
        var originName: String? = null
        var preferenceKeys: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for originName fails immediately.
                    originName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "originName", "originName", reader
                        )
                }
                1 -> {
                    // A missing key and a JSON null both give null, while [] gives an empty list,
                    // so those two cases stay distinguishable.
                    preferenceKeys = nullableListOfStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing originName throws only after the object has been fully consumed.
        return SharedPrefsBackupObject(
            originName = originName ?: throw Util.missingProperty("originName", "originName", reader),
            preferenceKeys = preferenceKeys
        )
    }

    override fun toJson(writer: JsonWriter, value_: SharedPrefsBackupObject?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
                )
        }
        writer.beginObject()
        writer.name("originName")
        stringAdapter.toJson(writer, value_.originName)
        writer.name("preferenceKeys")
        nullableListOfStringAdapter.toJson(writer, value_.preferenceKeys)
        writer.endObject()
    }

    /**
     * The capacity of 45 equals the length of the fixed text.
     */
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(SharedPrefsBackupObject)") }
}
