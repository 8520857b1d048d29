package app.helpers

import app.ui.controls.ControlsListener
import app.ui.controls.ViewRegistry
import org.w3c.dom.Node
import playback.ControlType

/**
 * Helpers the VAST readers and the player's controls share. `player/core/PlayerController` makes
 * one (`AppUtils()`) for its queued visibility pass and calls `handleDependency` in place on the
 * main thread.
 */
class AppUtils {
    companion object {
        /** The text inside [node] (its text and CDATA content), trimmed; null when there is none. */
        @JvmStatic
        fun getChildText(node: Node): String? = node.textContent?.trim()?.takeIf { it.isNotEmpty() }

        /**
         * Applies the UI config's visible set (`registry.visibleViews`) to the view of [controlType]:
         * a control view that is listed and not yet active is attached to the registry (where it
         * finds its presenter and the lifecycle owner); one that is active and no longer listed is
         * told its visibility changed. A type without a view, or whose view is not a control view
         * (`ControlsListener`), is left as it is.
         */
        @JvmStatic
        fun handleDependency(registry: ViewRegistry, controlType: ControlType) {
            val view = registry.viewsByType[controlType] as? ControlsListener ?: return
            val visible = registry.visibleViews?.contains(controlType) == true
            if (visible && !view.isActive) {
                view.attach(registry)
            } else if (!visible && view.isActive) {
                view.onVisibilityChanged()
            }
        }
    }
}
