/*
 * Reads and writes IxbeNiaIconData as a JSON object with three required string fields. Reading
 * matches each key against an options table and stores its value by index, skipping unknown keys.
 * Writing emits the three fields in a fixed order.
 */
package com.ixtenix.engine.ixbenia.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IxbeNiaIconDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IxbeNiaIconData>() {

    /**
     * A name's index here is its slot in values and its constructor position, so the order must
     * stay adId, iconUrl, name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adId", "iconUrl", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adId")

    override fun fromJson(reader: JsonReader): IxbeNiaIconData {
        val values = arrayOfNulls<String>(3)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            // selectName returns -1 for a key not in options, so that key and its value are
            // skipped.
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // A repeated key overwrites the earlier value. A JSON null leaves the slot null,
                // which later counts as missing.
                values[index] = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An object without iconUrl throws here, and the message names 'iconUrl'.
        fun value(index: Int) = values[index] ?: throw JsonDataException("Required value '${options.strings()[index]}' missing at ${reader.path}")
        return IxbeNiaIconData(value(0), value(1), value(2))
    }

    override fun toJson(writer: JsonWriter, value: IxbeNiaIconData?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("adId")
        stringAdapter.toJson(writer, value.adId)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value.iconUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IxbeNiaIconData)"
}
