package androidx.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.savedstate.SavedStateRegistry

class SavedStateBundleProvider(
    val owner: Any,
    val kind: Int,
) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        // Kind 0 expects a ComponentActivity owner. Every other kind casts the owner to
        // NavHostFragment.
        if (kind == 0) {
            // The activity's result registry state, as ComponentActivity saves it.
            return Bundle().also { (owner as ComponentActivity).activityResultRegistry.onSaveInstanceState(it) }
        }
        val fragment = owner as NavHostFragment
        // The graph id the fragment was created with (NavHostFragment.create keeps it in its
        // arguments; the field itself is private).
        val graphId = fragment.arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
        // Only a set graph id is saved
        return if (graphId != 0) {
            bundleOf("android-support-nav:fragment:graphId" to graphId)
        } else {
            // A graph id of 0 yields an empty bundle.
            Bundle.EMPTY
        }
    }
}
