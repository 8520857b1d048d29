/*
 * Converts between JSON and VerificationResponse using Moshi. fromJson reads the keys
 * "responseCode" and "rVD" in any order and skips the rest. A response code is required, and
 * fromJson throws if it is null or missing, while the verification data may be absent or null.
 * toJson writes both keys, so the keys it writes are the same ones fromJson reads.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class VerificationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationResponse>() {

    /**
     * Index 0 maps to "responseCode" and index 1 maps to the short key "rVD", not to the property
     * name.
     */
    private val options = JsonReader.Options.of("responseCode", "rVD")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "responseCode")

    private val verificationDataAdapter: JsonAdapter<VerificationData?> = moshi.adapter(VerificationData::class.java,
        emptySet(), "verificationData")

    override fun fromJson(reader: JsonReader): VerificationResponse {
        reader.beginObject()

        var responseCode: Int? = null
        var verificationData: VerificationData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null cannot fill the non-null Int, so this throws the exception
                // from Util.unexpectedNull, which names the field and the reader's position.
                0 -> responseCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "responseCode", "responseCode", reader)
                1 -> verificationData = verificationDataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The missing-key check runs only after the whole object has been read, so a responseCode
        // that appears late is still found; {"rVD":null} throws here.
        return VerificationResponse(
            responseCode = responseCode ?: throw Util.missingProperty("responseCode",
                "responseCode",
                reader),
            verificationData = verificationData)
    }

    override fun toJson(writer: JsonWriter, value: VerificationResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("responseCode")
        intAdapter.toJson(writer, value.responseCode)
        writer.name("rVD")
        // The value is written under "rVD" rather than its property name, so output parsed by
        // fromJson gives the same response back.
        verificationDataAdapter.toJson(writer, value.verificationData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationResponse)"
}
