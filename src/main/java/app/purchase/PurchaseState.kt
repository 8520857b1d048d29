package app.purchase

import st.q_2
import st.t_2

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
