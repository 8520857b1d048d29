/*
 * Produces the IxbeNiaView for the referenced activity. Candidates are cast to Loader, loaded with
 * the FragmentActivity and collected. More than one candidate is rejected; otherwise the first is
 * returned, or null when there is none.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.inject.Provider2
import app.loading.Loader
import com.ixtenix.felis.ixbenia.IxbeNiaView
import com.ixtenix.felis.ixbenia.IxbeNiaManager
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Provider for IxbeNiaView.
 */
class IxbeNiaProvider(val activityProvider: ActivityRef) : Provider2<IxbeNiaView?> {

    override fun get(): IxbeNiaView? {
        val activity = activityProvider.instance as FragmentActivity
        // Loads the bundled implementations; at most one is expected.
        val iterator = try {
            // A failure while constructing IxbeNiaManager is rethrown as
            // ServiceConfigurationError, with the original as its cause.
            Arrays.asList(*arrayOf<IxbeNiaView>(IxbeNiaManager())).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val list = ArrayList<Any?>()
        while (iterator.hasNext()) {
            val component = iterator.next() as Loader<FragmentActivity>
            component.load(activity)
            list.add(component)
        }
        // This check runs only after every candidate has run load. With the one-element array
        // above, list holds one entry, and firstOrNull returns that IxbeNiaManager.
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${IxbeNiaView::class.java.name}'"
            )
        }
        return list.firstOrNull() as IxbeNiaView?
    }
}
