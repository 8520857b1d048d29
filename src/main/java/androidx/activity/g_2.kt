package androidx.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.savedstate.SavedStateRegistry

class g_2(
    val owner: Any,
    val kind: Int,
) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        // Kind 0 expects a ComponentActivity owner. Every other kind casts the owner to
        // NavHostFragment.
        if (kind == 0) {
            return ComponentActivity.f(owner as ComponentActivity)
        }
        val fragment = owner as NavHostFragment
        // Only a set graph id is saved
        return if (fragment.graphId != 0) {
            bundleOf("android-support-nav:fragment:graphId" to fragment.graphId)
        } else {
            // A graph id of 0 yields an empty bundle.
            Bundle.EMPTY
        }
    }
}
