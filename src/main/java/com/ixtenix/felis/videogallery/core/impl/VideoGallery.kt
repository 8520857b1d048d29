package com.ixtenix.felis.videogallery.core.impl

import androidx.fragment.app.FragmentActivity
import app.navigation2.getNavigation
import navigation.Destination

/**
 * Responsible for launching video gallery and keeping track of current state.
 */
interface VideoGallery {

    /**
     * Opens a video gallery url.
     */
    fun open(url: String, source: String? = null, onExit: (endTrigger: String?) -> Unit = {})

    /**
     * @return Whether the provided url can be handled by video gallery
     */
    fun canHandle(url: String): Boolean

    /**
     * Checks if specified destination can be navigated to
     */
    fun isDestinationReachable(destination: Destination, activity: FragmentActivity): Boolean {
        // Delegates to the activity's navigation. The galleries use it in canHandle to check a
        // destination before opening it.
        return activity.getNavigation().canNavigate(destination)
    }

    /** The defaults of the gallery's callbacks. */
    object DefaultImpls {
        /** open's default onExit: nothing to do with the end trigger. */
        @JvmStatic
        fun resolve(endTrigger: String?) = Unit

        /** The same default under the name app/video3/ValueFilter's kind 0 calls (a Function1's result). */
        @JvmStatic
        fun consumeResult(endTrigger: String?): Any = resolve(endTrigger)
    }
}
