/*
 * Discovers AudioInput implementations with ServiceLoader using AudioInput's own class loader,
 * runs each one's load with the current activity, and returns the only one, or null when none is
 * registered; two or more make get throw IllegalStateException.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import app.audio.AudioInput
import app.loader.AdapterLoader
import java.util.ServiceLoader

public class PluginLoaderProvider(
    @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>
) : dagger.internal.Factory<AudioInput?> {

    override fun get(): AudioInput? {
        val activity = activityProvider.get()
        val iterator: Iterator<*> = ServiceLoader.load(AudioInput::class.java, AudioInput::class.java.getClassLoader()).iterator()
        val arrayList = ArrayList<AdapterLoader<FragmentActivity>>()

        while (iterator.hasNext()) {
            // Each implementation is treated as an AdapterLoader of FragmentActivity, so one that
            // is not fails this cast.
            val loader = (iterator.next() as AdapterLoader<FragmentActivity>)
            loader.load(activity)
            arrayList.add(loader)
        }
        val pick = if (arrayList.size <= 1) arrayList.firstOrNull() else {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '" + AudioInput::class.java.name + "'")
        }
        return pick as AudioInput?
    }
}
