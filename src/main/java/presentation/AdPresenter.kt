/*
 * Defines an ad presenter: load suspends while reporting to a load listener, then show displays a
 * CueHolder in an activity, reporting to an event listener.
 */
package presentation

import android.app.Activity
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import app.async.CueHolder

/**
 * Presenter interface with a priority.
 */
internal interface AdPresenter {
    suspend fun load(
        activity: Activity,
        listener: AdUnitLoadListener,
    )

    fun show(
        activity: Activity,
        adHolder: CueHolder,
        listener: AdUnitEventListener,
    )

    val priority: Int

    fun reset()

    fun hide()
}
