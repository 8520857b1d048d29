package presentation

import android.app.Activity
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener

/**
 * Presenter interface for app open ads.
 * Handles loading and showing app open ads.
 */
internal interface AppOpenPresenter {
    suspend fun load(
        activity: Activity,
        listener: AdUnitLoadListener,
    )

    /**
     * Same shape as RewardedPresenter: load suspends, and show takes only the activity and
     * listener.
     */
    fun show(
        activity: Activity,
        listener: AdUnitEventListener,
    )
}
