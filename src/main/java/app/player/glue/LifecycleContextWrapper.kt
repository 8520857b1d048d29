package app.player.glue

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import o1.m_2
import java.lang.ref.WeakReference

// A context wrapper that provides its own lifecycle (instead of using the activity's lifecycle).
class LifecycleContextWrapper(fragment: Fragment, base: Context) : ContextWrapper(base), m_2 {
    /**
     * Held weakly so the wrapper does not keep the fragment reachable.
     */
    private val fragmentRef = WeakReference(fragment)
    /**
     * Created on the first getLifecycle call, so constructing the wrapper builds no PlayerHolder.
     */
    private val lifecycleRegistry = lazy { PlayerHolder(fragmentRef) }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry.value
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
