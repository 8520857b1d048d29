package support

import android.view.View
import android.view.ViewGroup
import components.ComponentRunningController

/**
 * What a banner or embedded display shows now (DisplaySupportFactory, one per display): the ad
 * view it put in a container, so hide takes it out again.
 */
class DisplayStateController {
    var shownView: View? = null

    fun hide() {
        shownView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shownView = null
    }
}

class DisplaySupportFactory : iv.c_2<DisplayStateController> {
    override fun get() = DisplayStateController()

    object InstanceHolder {
        @JvmField
        val INSTANCE = DisplaySupportFactory()
    }
}

/** Each unit loader's running flag (one selection flow at a time). */
class LoaderSupportFactory : iv.c_2<ComponentRunningController> {
    override fun get() = ComponentRunningController()

    object InstanceHolder {
        @JvmField
        val INSTANCE = LoaderSupportFactory()
    }
}
