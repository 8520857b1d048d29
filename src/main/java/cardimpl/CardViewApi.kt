package cardimpl

import cardview.CardViewDelegate

/** The card's shadow and padding operations that a card implementation (app.media.util2.AppUtils) carries out on a card's delegate. */
interface CardViewApi {
    fun setElevation(delegate: CardViewDelegate, elevation: Float)

    fun updatePadding(delegate: CardViewDelegate)
}
