package app.billing4

import com.ixtenix.engine.billing.message.ProductType

/**
 * Maps the ordinal of each [ProductType] to its branch index.
 */
object ProductTypeSwitchMap {
    @JvmField
    val switchMap: IntArray = IntArray(ProductType.values().size).also {
        it[ProductType.Consumable.ordinal] = 1
        it[ProductType.NonConsumable.ordinal] = 2
        it[ProductType.Subscription.ordinal] = 3
    }
}
