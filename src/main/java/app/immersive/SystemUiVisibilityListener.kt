/*
 * Re-applies the owner's immersive window setup to its stored content view on every system UI
 * visibility change.
 */
package app.immersive

import android.view.View

class SystemUiVisibilityListener(private val owner: ImmersiveHelper): View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) = owner.run { activity.applyImmersiveMode(contentView) }
}
