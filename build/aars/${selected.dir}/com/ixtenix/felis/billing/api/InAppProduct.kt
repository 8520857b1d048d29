package com.ixtenix.felis.billing.api

import androidx.annotation.Keep

interface InAppProduct {
    val id: String
    val type: InAppProductType
    fun removesAds(): Boolean

    @Keep
    enum class InAppProductType {
        Consumable,
        NonConsumable,
        Subscription
    }
}
