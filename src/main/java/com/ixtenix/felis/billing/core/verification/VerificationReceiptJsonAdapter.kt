/*
 * Converts between a JSON object with "currency" and "price" keys and VerificationReceipt using
 * Moshi. fromJson reads the keys in any order, handing each value to its field adapter and
 * skipping keys it does not know, so either field may end up null. toJson writes both keys in a
 * fixed order.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerificationReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationReceipt>() {

    /**
     * Key order sets the indexes that selectName returns: "currency" is 0 and "price" is 1.
     */
    private val options = JsonReader.Options.of("currency", "price")

    private val currencyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currency")

    private val priceAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "price")

    override fun fromJson(reader: JsonReader): VerificationReceipt {
        reader.beginObject()
        var currency: String? = null
        var price: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its value are consumed together so the next key can be
                    // read; {"id":5,"price":1.5} yields currency null and price 1.5.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> currency = currencyAdapter.fromJson(reader)
                1 -> price = priceAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing key leaves its field null, and a repeated key keeps its last value.
        return VerificationReceipt(currency, price)
    }

    override fun toJson(writer: JsonWriter, value: VerificationReceipt?) {
        // Writing a null receipt is refused; nullable values have to go through a nullSafe
        // wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("currency")
        currencyAdapter.toJson(writer, value.currency)
        writer.name("price")
        priceAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationReceipt)"
}
