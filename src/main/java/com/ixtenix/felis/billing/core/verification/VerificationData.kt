package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/** The backend's findings on a receipt (VerificationResponse's "rVD"): the receipt's price. */
@JsonClass(generateAdapter = true)
data class VerificationData(val receipt: VerificationReceipt?)
