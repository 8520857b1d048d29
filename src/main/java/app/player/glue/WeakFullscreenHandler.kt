/*
 * Forwards every FullscreenHandler call to a handler held only weakly, so this wrapper does not
 * keep it alive; once the handler has been collected, each call is silently dropped.
 */
package app.player.glue

import android.view.ViewGroup
import com.jwplayer.pub.api.fullscreen.FullscreenHandler
import java.lang.ref.WeakReference

class WeakFullscreenHandler(fullscreenHandler: FullscreenHandler) : FullscreenHandler {

	/**
	 * Read afresh on every call, so calls reach the handler until the moment it is collected.
	 */
	private val handlerRef = WeakReference(fullscreenHandler)

	override fun setUseFullscreenLayoutFlags(useFullscreenLayoutFlags: Boolean) {
		handlerRef.get()?.setUseFullscreenLayoutFlags(useFullscreenLayoutFlags)
	}

	override fun updateLayoutParams(layoutParams: ViewGroup.LayoutParams?) {
		handlerRef.get()?.updateLayoutParams(layoutParams)
	}

	override fun onFullscreenExitRequested() {
		handlerRef.get()?.onFullscreenExitRequested()
	}

	override fun onFullscreenRequested() {
		handlerRef.get()?.onFullscreenRequested()
	}

	override fun onAllowRotationChanged(allowRotation: Boolean) {
		handlerRef.get()?.onAllowRotationChanged(allowRotation)
	}
}
