package presentation

import android.app.Activity
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener

/**
 * Presenter interface for rewarded video ads.
 * Handles loading and showing rewarded video ads.
 */
internal interface RewardedPresenter {
    suspend fun load(
        activity: Activity,
        listener: AdUnitLoadListener,
    )

    /**
     * Takes no CueHolder, like InterstitialPresenter and AppOpenPresenter.
     */
    fun show(
        activity: Activity,
        listener: AdUnitEventListener,
    )
}
