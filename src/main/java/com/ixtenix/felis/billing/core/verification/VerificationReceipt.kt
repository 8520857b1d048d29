package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/** The price the backend read from the receipt; either value may be missing. */
@JsonClass(generateAdapter = true)
data class VerificationReceipt(val currency: String?, val price: Double?)
