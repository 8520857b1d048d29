package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase

/** A receipt check's result: whether the purchase is valid and, where known, what it cost. */
data class PurchaseVerificationDataImpl(
    override val isValid: Boolean,
    override val purchasePrice: Purchase.PurchasePrice? = null,
) : Purchase.PurchaseVerificationData
