/*
 * Reads and writes a HistoryRepository.PrefsEntry as a JSON object with short keys, iap for the
 * product and p for the purchase, passing each value to productAdapter or purchaseAdapter.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import xv.c0_2
import xv.g0_2
import xv.s_2
import xv.x_2
import yv.b_2

internal class HistoryRepository_PrefsEntryJsonAdapter(moshi: g0_2) : s_2<HistoryRepository.PrefsEntry>() {
    /**
     * Key order sets the indices used in fromJson: 0 is iap and 1 is p.
     */
    private val options: x_2.a_2 = x_2.a_2.a("iap", "p")

    private val productAdapter: s_2<InAppProductDetails> = moshi.c(InAppProductDetails::class.java, emptySet(), "product")

    private val purchaseAdapter: s_2<Purchase> = moshi.c(Purchase::class.java, emptySet(), "purchase")

    override fun toString(): String = "GeneratedJsonAdapter(HistoryRepository.PrefsEntry)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: x_2): HistoryRepository.PrefsEntry {
        reader.h()
        var product: InAppProductDetails? = null
        var purchase: Purchase? = null
        while (reader.n()) {
            when (reader.W(options)) {
                -1 -> {
                    reader.a0()
                    reader.b0()
                }
                // A null read for a key throws right away. A key that never appears leaves its
                // variable null and throws when the entry is built below, so both keys are
                // required.
                0 -> product = productAdapter.fromJson(reader)
                    ?: throw b_2.l("product", "iap", reader)
                1 -> purchase = purchaseAdapter.fromJson(reader)
                    ?: throw b_2.l("purchase", "p", reader)
            }
        }
        reader.l()
        return HistoryRepository.PrefsEntry(
            product = product ?: throw b_2.f("product", "iap", reader),
            purchase = purchase ?: throw b_2.f("purchase", "p", reader)
        )
    }

    override fun toJson(writer: c0_2, value: HistoryRepository.PrefsEntry?) {
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.h()
        // Both keys are always written, iap before p.
        writer.p("iap")
        productAdapter.toJson(writer, value.product)
        writer.p("p")
        purchaseAdapter.toJson(writer, value.purchase)
        writer.m()
    }
}
