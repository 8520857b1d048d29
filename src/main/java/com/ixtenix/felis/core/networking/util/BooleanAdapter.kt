package com.ixtenix.felis.core.networking.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * The app graph's JSON adapter of booleans (registered in app/injection/JsonParserProvider): a JSON
 * boolean read and written as such. Only its registration names it; no file of the tree says it
 * reads anything else.
 */
class BooleanAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Boolean = reader.nextBoolean()

    @ToJson
    fun toJson(writer: JsonWriter, value: Boolean) {
        writer.value(value)
    }
}
