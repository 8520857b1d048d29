package com.ixtenix.felis.billing.core.domain

import java.lang.reflect.Constructor
import xv.c0_2
import xv.g0_2
import xv.s_2
import xv.x_2
import yv.b_2

/**
 * Converts SdkProductDetails to and from JSON. The position of each key in options is the index
 * matched by the branches in fromJson.
 */
class SdkProductDetailsJsonAdapter(moshi: g0_2) : s_2<SdkProductDetails>() {
    /**
     * Volatile so that a constructor cached by one thread is seen by the others. Two threads may
     * both look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<SdkProductDetails>? = null

    /**
     * This order must match fromJson's branches, from index 0 for "id" through index 6 for "name".
     */
    private val options: x_2.a_2 = x_2.a_2.a("id", "formattedPrice", "price", "formattedIntroductoryPrice", "introductoryPrice", "currencyId", "name")

    private val stringAdapter: s_2<String> = moshi.c(String::class.java, emptySet(), "id")

    /**
     * Shared by price and introductoryPrice. The boxed Double type lets a null value pass through.
     */
    private val doubleAdapter: s_2<Double?> = moshi.c(Double::class.javaObjectType, emptySet(), "price")

    private val nullableStringAdapter: s_2<String?> = moshi.c(String::class.java, emptySet(), "formattedIntroductoryPrice")

    override fun toString(): String = "GeneratedJsonAdapter(SdkProductDetails)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: x_2): SdkProductDetails {
        reader.h()
        // Bit 6 stays set while "name" is absent, so its default value gets used
        var mask0 = -1
        var id: String? = null
        var formattedPrice: String? = null
        var price: Double? = null
        var formattedIntroductoryPrice: String? = null
        var introductoryPrice: Double? = null
        var currencyId: String? = null
        var name: String? = null
        while (reader.n()) {
            when (reader.W(options)) {
                -1 -> {
                    reader.a0()
                    reader.b0()
                }
                // An explicit null for a required field fails here. An absent required field fails
                // after the loop instead.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw b_2.l("id", "id", reader)
                1 -> formattedPrice = stringAdapter.fromJson(reader)
                    ?: throw b_2.l("formattedPrice", "formattedPrice", reader)
                2 -> price = doubleAdapter.fromJson(reader)
                3 -> formattedIntroductoryPrice = nullableStringAdapter.fromJson(reader)
                4 -> introductoryPrice = doubleAdapter.fromJson(reader)
                5 -> currencyId = nullableStringAdapter.fromJson(reader)
                6 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
            }
        }
        reader.l()
        // -65 is -1 with only bit 6 cleared. That means "name" was present, so every value goes
        // straight to the primary constructor.
        if (mask0 == -65) {
            return SdkProductDetails(
                id = id ?: throw b_2.f("id", "id", reader),
                formattedPrice = formattedPrice ?: throw b_2.f("formattedPrice", "formattedPrice", reader),
                price = price,
                formattedIntroductoryPrice = formattedIntroductoryPrice,
                introductoryPrice = introductoryPrice,
                currencyId = currencyId,
                name = name)
        } else {
            // When "name" was absent, this constructor takes mask0 as an extra Int. Set bits in
            // mask0 make Kotlin substitute name's default value.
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
                    b_2.c
                ).also { this.constructorRef = it }
            // mask0 still has bit 6 set here, so the null passed for name is replaced by its
            // default.
            return localConstructor.newInstance(
                id ?: throw b_2.f("id", "id", reader),
                formattedPrice ?: throw b_2.f("formattedPrice", "formattedPrice", reader),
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

    override fun toJson(writer: c0_2, value: SdkProductDetails?) {
        // Every key is written on every call, including name when it holds its default value.
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.h()
        writer.p("id")
        stringAdapter.toJson(writer, value.id)
        writer.p("formattedPrice")
        stringAdapter.toJson(writer, value.formattedPrice)
        writer.p("price")
        doubleAdapter.toJson(writer, value.price)
        writer.p("formattedIntroductoryPrice")
        nullableStringAdapter.toJson(writer, value.formattedIntroductoryPrice)
        writer.p("introductoryPrice")
        doubleAdapter.toJson(writer, value.introductoryPrice)
        writer.p("currencyId")
        nullableStringAdapter.toJson(writer, value.currencyId)
        writer.p("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.m()
    }
}
