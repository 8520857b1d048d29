/*
 * Lists purchase lifecycle states with short Moshi JSON names; PurchaseConverter stores ordinals,
 * so the order of the constants matters.
 */
package app.purchase

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PurchaseState {
    @Json(name = "e")
    Expired,

    @Json(name = "bP")
    BuyPending,

    @Json(name = "bC")
    BuyCompleted,

    @Json(name = "cBC")
    ConfirmedByConsumer,

    @Json(name = "cOS")
    ConfirmedOnStore
}
