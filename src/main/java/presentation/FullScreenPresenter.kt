/*
 * Defines a full-screen presenter with a suspending load, a show that takes a CueHolder and event
 * listener, and close.
 */
package presentation

import android.app.Activity
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import app.async.CueHolder

/**
 * Presenter for full-screen ads.
 */
internal interface FullScreenPresenter {
    suspend fun load(
        activity: Activity,
        listener: AdUnitLoadListener,
    )

    fun show(
        activity: Activity,
        adHolder: CueHolder,
        listener: AdUnitEventListener,
    )

    fun close()
}
