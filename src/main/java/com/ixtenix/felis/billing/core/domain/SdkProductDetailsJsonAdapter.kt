/*
 * Turns JSON objects into SdkProductDetails and back, matching keys against a fixed option list
 * and passing each value to a String or boxed Double adapter. fromJson records in a bit mask
 * whether name appeared. If it did, fromJson calls the primary constructor; otherwise it uses
 * Kotlin's synthetic default-argument constructor, looked up once by reflection and cached, so
 * name gets its default.
 */
package com.ixtenix.felis.billing.core.domain

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SdkProductDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<SdkProductDetails>() {
    /**
     * Volatile so a constructor cached by one thread is seen by others; two racing first calls may
     * each run the lookup and store its result.
     */
    @Volatile
    private var constructorRef: Constructor<SdkProductDetails>? = null

    /**
     * selectName returns an index into this list, so its order must match the when branches in
     * fromJson: 0 is id and 6 is name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "formattedPrice", "price", "formattedIntroductoryPrice", "introductoryPrice", "currencyId", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Boxed Double type so a JSON null is read as a null price instead of failing.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "formattedIntroductoryPrice")

    override fun toString(): String = "GeneratedJsonAdapter(SdkProductDetails)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SdkProductDetails {
        reader.beginObject()
        // Bit 6 stays set while "name" is absent, so its default value gets used
        var mask0 = -1
        var id: String? = null
        var formattedPrice: String? = null
        var price: Double? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Double? = null
        var currencyId: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options give -1; both the name and its value are skipped, so
                    // unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key throws at once. A key that never appears is
                // caught only after the loop, and a repeated key overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> formattedPrice = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
                2 -> price = doubleAdapter.fromJson(reader)
                3 -> formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)
                4 -> introductoryPrice = doubleAdapter.fromJson(reader)
                5 -> currencyId = nullableStringAdapter.fromJson(reader)
                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 6: -1 becomes -65, the value checked after the loop.
                    mask0 = mask0 and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()
        // -65 means name was read, so every argument is known and the primary constructor is
        // enough.
        if (mask0 == -65) {
            return SdkProductDetails(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                formattedPrice = formattedPrice ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
                price = price,
                formattedIntroductoryPrice = formattedIntroductoryPrice,
                introductoryPrice = introductoryPrice,
                currencyId = currencyId,
                name = name)
        } else {
            // The parameter list is the seven property types followed by the Int mask and the
            // marker, matching the signature Kotlin generates for a constructor with default
            // arguments.
            val localConstructor: Constructor<SdkProductDetails> = this.constructorRef
                ?: SdkProductDetails::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Double::class.javaObjectType,
                    String::class.java,
                    Double::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // With bit 6 still set, the generated constructor ignores the null passed for name and
            // uses its default; the final null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                formattedPrice ?: throw Util.missingProperty("formattedPrice", "formattedPrice", reader),
                price,
                formattedIntroductoryPrice,
                introductoryPrice,
                currencyId,
                name,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SdkProductDetails?) {
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("formattedPrice")
        stringAdapter.toJson(writer, value.formattedPrice)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("formattedIntroductoryPrice")
        nullableStringAdapter.toJson(writer, value.formattedIntroductoryPrice)
        writer.name("introductoryPrice")
        doubleAdapter.toJson(writer, value.introductoryPrice)
        writer.name("currencyId")
        nullableStringAdapter.toJson(writer, value.currencyId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
