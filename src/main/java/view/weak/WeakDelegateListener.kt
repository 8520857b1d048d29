/*
 * Forwards each ViewListener callback to a FullscreenViewHandler that it holds only through a
 * WeakReference, so this wrapper does not keep the handler reachable. Once the handler has been
 * collected, every forwarded call does nothing.
 */
package view.weak

import android.view.ViewGroup
import app.videogallery3.FullscreenViewHandler
import java.lang.ref.WeakReference
import listener.ViewListener

class WeakDelegateListener internal constructor(delegate: FullscreenViewHandler) : ViewListener {
    /**
     * The handler is stored as a ViewListener, so only the listener methods can be reached through
     * this reference.
     */
    private val delegateRef: WeakReference<ViewListener> = WeakReference<ViewListener>(delegate)

    override fun onShow() {
        delegateRef.get()?.onShow()
    }

    override fun onHide() {
        delegateRef.get()?.onHide()
    }

    override fun onPause() {
        delegateRef.get()?.onPause()
    }

    override fun onResume() {
        delegateRef.get()?.onResume()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        delegateRef.get()?.setLayoutParams(params)
    }
}
