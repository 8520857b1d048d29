package app.purchase

import com.squareup.moshi.Json as q_2
import com.squareup.moshi.JsonClass as t_2

/**
 * Keep the declaration order, because PurchaseConverter persists these by ordinal.
 */
@t_2(generateAdapter = false)
enum class PurchaseState {
    @q_2(name = "e")
    Expired,

    @q_2(name = "bP")
    BuyPending,

    @q_2(name = "bC")
    BuyCompleted,

    @q_2(name = "cBC")
    ConfirmedByConsumer,

    @q_2(name = "cOS")
    ConfirmedOnStore
}
