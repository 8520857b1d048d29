/*
 * Converts ConnectivityTestAnalyticsEvent.Data to and from a JSON object with the short keys u, r
 * and rT. The String and primitive long value adapters come from the Moshi instance. fromJson
 * reads the object once, matching key names through a prebuilt Options table, and builds Data only
 * after endObject, once all three values have been seen. toJson writes the same three keys in a
 * fixed order.
 */
package com.ixtenix.felis.core.config.testing

import com.ixtenix.felis.core.config.testing.ConnectivityTestAnalyticsEvent.Data
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConnectivityTestAnalyticsEvent_DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * The position of each key here is the index that selectName returns, so the 0, 1 and 2
     * branches in fromJson must stay in the same order as u, r and rT.
     */
    private val options: Options = Options.of("u", "r", "rT")

    /**
     * A single adapter serves both string fields, url and response.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "requestTime")

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("ConnectivityTestAnalyticsEvent.Data").append(')')
    }

    /**
     * Keys other than u, r and rT are skipped. If a key appears twice, the later value wins. For
     * example, {"u":"x","r":"OK","rT":12,"z":1} gives Data("x", "OK", 12), and z is dropped.
     */
    override fun fromJson(reader: JsonReader): Data {
        reader.beginObject()
        var url: String? = null
        var response: String? = null
        var requestTime: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "u", reader)

                1 -> response = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("response", "r", reader)

                2 -> requestTime = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("requestTime", "rT", reader)

                -1 -> {
                    // The key and its whole value are dropped, including any nested object or
                    // array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each elvis throws only when its key never appeared in the object. A key that was present
        // with a null value has already failed in the loop.
        return Data(
            url = url ?: throw Util.missingProperty("url", "u", reader),
            response = response ?: throw Util.missingProperty("response", "r", reader),
            requestTime = requestTime ?: throw Util.missingProperty("requestTime", "rT", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: Data?) {
        // Only a non-null Data can be written. A null value throws instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output always has exactly three keys in the order u, r, rT, for example
        // {"u":"x","r":"OK","rT":12}.
        writer.beginObject()
        writer.name("u")
        stringAdapter.toJson(writer, value.url)
        writer.name("r")
        stringAdapter.toJson(writer, value.response)
        writer.name("rT")
        longAdapter.toJson(writer, value.requestTime)
        writer.endObject()
    }
}
