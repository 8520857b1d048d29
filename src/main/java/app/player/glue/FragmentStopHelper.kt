/*
 * When a fragment is being removed, walks every live thread in the process and stops two kinds of
 * worker thread. Threads of type j_2 get g set to true and are interrupted. Threads of type d_2
 * have b() called.
 */
package app.player.glue

import androidx.fragment.app.Fragment
import app.init.LoggerHolder
import app.videogallery3.VideoGalleryMarkers
import f5.d_2
import f5.j_2
import org.slf4j.Logger
import org.slf4j.Marker
import java.util.Objects

class FragmentStopHelper {
    companion object {
        // Stops worker threads that are still running once the fragment is being removed.
        fun stopLeakingThreads(fragment: Fragment) {
            if (fragment.isRemoving) {
                val logger: Logger = LoggerHolder.logger()
                val marker: Marker = VideoGalleryMarkers.videoGalleryMarker
                Objects.requireNonNull(logger)
                // Thread.getAllStackTraces() takes a snapshot of the live threads, so a thread
                // started after this point is missed. The two type checks are independent, so a
                // thread of both types gets both treatments.
                for (thread in Thread.getAllStackTraces().keys) {
                    if (thread is j_2) {
                        thread.g = true
                        thread.interrupt()
                    }
                    if (thread is d_2) {
                        thread.b()
                    }
                }
                val doneLogger: Logger = LoggerHolder.logger()
                val doneMarker: Marker = VideoGalleryMarkers.videoGalleryMarker
                Objects.requireNonNull(doneLogger)
            }
        }
    }
}
