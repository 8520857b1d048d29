package support

import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates

import android.view.View
import android.view.ViewGroup
import components.ComponentRunningController

/**
 * What a banner or embedded display shows now (DisplaySupportFactory, one per display): the ad
 * view it put in a container, so hide takes it out again.
 */
class DisplayStateController {
    var shownView: View? = null

    /**
     * A banner display's state (banner.ads.BannerAdController): a resting state of
     * ContainerDisplayStates, moved by the inputs SHOW, HIDE, PAUSE and RESUME. It starts hidden with
     * the app resumed.
     */
    @Volatile
    var state = ContainerDisplayStates.HIDE
        private set

    @Synchronized
    fun transition(input: ContainerDisplayStates): ContainerDisplayStates {
        state = state.next(input)
        return state
    }

    fun moveTo(input: ContainerDisplayStates) = transition(input)

    /** Shown and resumed. */
    fun isActive() = state == ContainerDisplayStates.DISPLAYING

    /** The app is paused: nothing is displayed until it resumes. */
    fun isSuppressed() = state == ContainerDisplayStates.STOP || state == ContainerDisplayStates.PAUSE

    /** Hidden by its display's hide: a resume leaves it hidden. */
    fun isSuspended() = state == ContainerDisplayStates.HIDE

    fun hide() {
        shownView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shownView = null
    }
}

class DisplaySupportFactory : dagger.internal.Factory<DisplayStateController> {
    override fun get() = DisplayStateController()

    object InstanceHolder {
        @JvmField
        val INSTANCE = DisplaySupportFactory()
    }
}

/** Each unit loader's running flag (one selection flow at a time). */
class LoaderSupportFactory : dagger.internal.Factory<ComponentRunningController> {
    override fun get() = ComponentRunningController()

    object InstanceHolder {
        @JvmField
        val INSTANCE = LoaderSupportFactory()
    }
}
