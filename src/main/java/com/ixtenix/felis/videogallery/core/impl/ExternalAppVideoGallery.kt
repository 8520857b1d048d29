/*
 * Opens a video gallery URL in an external app and tracks the visit as one session, from launch
 * until the activity resumes again. open registers this object as a lifecycle observer, starts the
 * tracker session and fires the intent. onResume ends the session and unregisters, so each open is
 * paired with one endSession.
 */
package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import extensions.isExternalAppUrl
import launcher.startActivity

/**
 * Handles external app intents.
 */
class ExternalAppVideoGallery(
    private val activity: FragmentActivity,
    private val tracker: VideoGalleryTracker
) : VideoGallery, DefaultLifecycleObserver {

    /**
     * True only between open and the next onResume, so resumes that are not returns from the
     * external app end no session.
     */
    private var waitingForReturn: Boolean = false

    override fun open(url: String, source: String?, onExit: (String?) -> Unit) {
        // observing the activity lets onResume notice the return from the external app
        activity.lifecycle.addObserver(this)

        tracker.startSession(source, VideoGalleryTracker.TrackerOrigin.ExternalApp, url)
        // Set after addObserver because an observer added to an already resumed lifecycle is
        // caught up with an immediate onResume. That call must see false here, or it would end the
        // session before it starts.
        waitingForReturn = true
        startActivity(url, activity)
    }

    override fun canHandle(url: String): Boolean {
        return url.isExternalAppUrl()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (waitingForReturn) {
            activity.lifecycle.removeObserver(this)
            waitingForReturn = false
            tracker.endSession()
        }
    }

    override fun onPause(owner: LifecycleOwner) {}
    override fun onCreate(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
}
