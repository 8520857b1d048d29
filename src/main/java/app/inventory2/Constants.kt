package app.inventory2

/**
 * Reading value runs this object's init, which in turn initializes BannerPriceEntries.
 */
object Constants {
    @JvmField
    val value: Int = 0

    init {
        // Forces initialization of BannerPriceEntries
        BannerPriceEntries.value
    }
}
