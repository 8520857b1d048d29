/*
 * Suspending wrapper that passes the media events to the controller's pauseMediaAdEvent.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal suspend fun OmController.pauseMediaAdEventCoroutine(mediaEvents: MediaEvents) = pauseMediaAdEvent(mediaEvents)
