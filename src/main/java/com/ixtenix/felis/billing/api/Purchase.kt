package com.ixtenix.felis.billing.api

/** A purchase of an in-app product as the store reports it; its other members come with their callers. */
interface Purchase {
    enum class PurchaseState {
        Pending,
        Purchased
    }
}
