/*
 * Produces the LoadingScreen for the referenced activity by the same steps as IxbeNiaProvider.
 * Each candidate is cast to Loader, loaded with the FragmentActivity and collected. More than one
 * candidate throws IllegalStateException; otherwise the first, or null, is returned.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.inject.Provider2
import app.loading.Loader
import com.ixtenix.felis.loadingscreen.FelisLoadingScreen
import com.ixtenix.felis.loadingscreen.LoadingScreen
import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Provider for LoadingScreen.
 */
class LoadingScreenProvider(val activityProvider: ActivityRef) : Provider2<LoadingScreen?> {

    /**
     * Returns the bundled loading screen (FelisLoadingScreen), or null when none is bundled.
     */
    override fun get(): LoadingScreen? {
        val activity = activityProvider.instance as FragmentActivity
        // Loads the bundled implementations; at most one is expected.
        val iterator = try {
            // A failure while constructing FelisLoadingScreen is rethrown as
            // ServiceConfigurationError, with the original as its cause.
            Arrays.asList(*arrayOf<LoadingScreen>(FelisLoadingScreen())).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val list = ArrayList<Any?>()
        while (iterator.hasNext()) {
            // The cast is to Loader, not LoadingScreen, so an element that is not a Loader throws
            // ClassCastException before load runs.
            val component = iterator.next() as Loader<FragmentActivity>
            component.load(activity)
            list.add(component)
        }
        // Checked after every candidate has run load. With the one-element array above, list holds
        // exactly one entry, so this does not throw.
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${LoadingScreen::class.java.name}'"
            )
        }
        return list.firstOrNull() as LoadingScreen?
    }
}
