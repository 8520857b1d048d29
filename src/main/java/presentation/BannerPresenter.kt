package presentation

import android.app.Activity
import android.view.ViewGroup
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener

/**
 * Presenter interface for banner ads.
 * Handles loading and inline showing.
 */
internal interface BannerPresenter {
    suspend fun loadBanner(
        activity: Activity,
        listener: AdUnitLoadListener,
    )

    /**
     * Places the banner inside the given container instead of presenting it full screen.
     */
    fun showInline(
        activity: Activity,
        container: ViewGroup,
        listener: AdUnitEventListener,
    )

    fun hide()
}
