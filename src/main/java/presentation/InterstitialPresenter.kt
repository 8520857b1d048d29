package presentation

import android.app.Activity
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener

/**
 * Presenter interface for interstitial ads.
 * Handles loading and showing interstitials.
 */
internal interface InterstitialPresenter {
    suspend fun load(
        activity: Activity,
        listener: AdUnitLoadListener,
    )

    /**
     * Unlike AdPresenter and FullScreenPresenter, show takes no CueHolder argument.
     */
    fun show(
        activity: Activity,
        listener: AdUnitEventListener,
    )
}
