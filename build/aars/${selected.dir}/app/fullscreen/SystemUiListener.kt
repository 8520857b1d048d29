package app.fullscreen

import android.view.View

internal class SystemUiListener(
    private val owner: ImmersiveController
) : View.OnSystemUiVisibilityChangeListener {

    /**
     * Ignores the visibility value and re-applies the whole window setup to the view that attach
     * stored.
     */
    override fun onSystemUiVisibilityChange(visibility: Int) {
        owner.contentView.applyToActivity(owner.activity)
    }
}
