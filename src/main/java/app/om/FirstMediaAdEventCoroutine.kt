/*
 * Suspending wrapper that passes the media events to the controller's firstMediaAdEvent.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal suspend fun OmController.firstMediaAdEventCoroutine(mediaEvents: MediaEvents) = firstMediaAdEvent(mediaEvents)
