/*
 * Resolves the microphone input for the current activity. The only candidate is an
 * AudioRecordMicrophone, created fresh on each call, loaded with the activity and returned.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import audio.microphone.AudioRecordMicrophone
import audio.microphone.MicrophoneInput as ServiceBinding
import app.inject.ActivityRef
import app.inject.Provider2
import app.loading.Loader
import java.util.Arrays
import java.util.ServiceConfigurationError

class ActivityServiceLoader(
    private val activityProvider: ActivityRef
) : Provider2<Any?> {

    override fun get(): Any? {
        val activity = activityProvider.instance as FragmentActivity
        val iterator = try {
            Arrays.asList(*arrayOf<ServiceBinding>(AudioRecordMicrophone())).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val list = ArrayList<Any?>()
        while (iterator.hasNext()) {
            // Each candidate must implement Loader of FragmentActivity, or this cast throws
            // ClassCastException before load is reached.
            val service = iterator.next() as Loader<FragmentActivity>
            service.load(activity)
            list.add(service)
        }
        // With the single candidate above, this check never fires; it only trips if a second entry
        // is added to the array.
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${ServiceBinding::class.java.name}'"
            )
        }
        return list.firstOrNull() as ServiceBinding?
    }
}
