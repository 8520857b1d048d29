/*
 * Reads and writes VerificationData as a JSON object with one key, "receipt", whose value is
 * passed through Moshi's adapter for VerificationReceipt. The result holds only what that key
 * carries; an object without it gives a VerificationData whose receipt is null.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** The adapter of VerificationData, in the form of the generated adapters beside it: unknown keys are skipped. */
class VerificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationData>() {
    private val options = JsonReader.Options.of("receipt")

    private val receiptAdapter: JsonAdapter<VerificationReceipt?> = moshi.adapter(VerificationReceipt::class.java, emptySet(), "receipt")

    override fun fromJson(reader: JsonReader): VerificationData {
        reader.beginObject()
        var receipt: VerificationReceipt? = null
        while (reader.hasNext()) {
            // selectName gives 0 for "receipt", its index in options, and -1 for any other name. A
            // repeated "receipt" key overwrites the earlier one, so the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> receipt = receiptAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return VerificationData(receipt)
    }

    override fun toJson(writer: JsonWriter, value: VerificationData?) {
        // Null is refused here rather than written.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("receipt")
        receiptAdapter.toJson(writer, value.receipt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationData)"
}
