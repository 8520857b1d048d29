/*
 * Sends a volume change to the SDK, dropping it if the SDK throws IllegalStateException.
 */
package app.om

import com.iab.omid.library.outfit7.adsession.media.MediaEvents

class OmVolumeEventCoroutine(
  private val mediaEvents: MediaEvents,
  private val volume: Float,
) {
  fun run() {
    try {
      mediaEvents.volumeChange(volume)
    } catch (ignored: IllegalStateException) {
    }
  }
}
