/*
 * Suspending wrapper that passes the media events to the controller's resumeMediaAdEvent.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal suspend fun OmController.resumeMediaAdEventCoroutine(mediaEvents: MediaEvents) =
    resumeMediaAdEvent(mediaEvents)
