/*
 * Suspending wrapper that passes the media events to the controller's midMediaAdEvent.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

internal suspend fun OmController.midMediaAdEventCoroutine(mediaEvents: MediaEvents) = midMediaAdEvent(mediaEvents)
