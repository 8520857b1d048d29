/*
 * Uses ServiceLoader to find SpeechRecognition implementations, loads each against the current
 * activity, and yields the single one, or null if none is registered.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import app.loader.AdapterLoader
import com.ixtenix.felis.speechrecognition.SpeechRecognition
import java.util.ServiceLoader

public class SpeechRecognitionLoaderProvider(
    @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>
) : dagger.internal.Factory<SpeechRecognition?> {

    override fun get(): SpeechRecognition? {
        val activity = activityProvider.get()
        val iterator: Iterator<*> = ServiceLoader.load(SpeechRecognition::class.java, SpeechRecognition::class.java.getClassLoader()).iterator()
        val arrayList = ArrayList<AdapterLoader<FragmentActivity>>()
        while (iterator.hasNext()) {
            // The cast lets load be called with the activity; an implementation that is not an
            // AdapterLoader throws ClassCastException.
            val loader = (iterator.next() as AdapterLoader<FragmentActivity>)
            loader.load(activity)
            arrayList.add(loader)
        }
        // With zero entries firstOrNull gives null and with one it gives that entry; with two or
        // more, IllegalStateException is thrown after all of them were loaded.
        val picked = if (arrayList.size <= 1) {
            arrayList.firstOrNull()
        } else {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '" + SpeechRecognition::class.java.name + "'")
        }
        return picked as SpeechRecognition?
    }
}
