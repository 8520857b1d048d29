package app.billing

import com.ixtenix.felis.billing.api.InAppProduct

/** A product as the store reports it (Billing.ProductsListener); its store fields come with their callers. */
interface StoreProduct : InAppProduct
