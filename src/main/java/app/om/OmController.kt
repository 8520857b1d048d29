/*
 * Wraps the Open Measurement SDK for one video ad at a time: it holds the current session and its
 * event objects, and its suspend methods each switch to the main dispatcher before calling the
 * SDK, except initAdEvents. OmSessionStartCoroutine creates the event objects from a session,
 * stores them in the public fields, starts the session, and then passes those objects back into
 * the signal methods. Most signal methods swallow IllegalStateException, so an event the SDK
 * rejects is dropped. Finishing goes through OmFinishSessionCoroutine, which finishes and clears
 * the stored session.
 */
package app.om

import android.content.Context
import android.view.View
import com.iab.omid.library.outfit7.Omid
import com.iab.omid.library.outfit7.adsession.AdEvents
import com.iab.omid.library.outfit7.adsession.AdSession
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.outfit7.adsession.Partner
import com.iab.omid.library.outfit7.adsession.media.InteractionType
import com.iab.omid.library.outfit7.adsession.media.MediaEvents
import com.iab.omid.library.outfit7.adsession.media.Position
import com.iab.omid.library.outfit7.adsession.media.VastProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nt.OmSettings

class OmController(
  val omSettings: OmSettings,
) {
  var version: String? = null
  /**
   * Current session; OmSessionStartCoroutine sets it and OmFinishSessionCoroutine clears it, so
   * null means no session is being measured.
   */
  var adSession: AdSession? = null
  var adEvents: AdEvents? = null
  var mediaEvents: MediaEvents? = null
  /**
   * Built once, on first access, from the partner name in omSettings, so later changes to the
   * settings are not picked up.
   */
  internal val partner: Partner by lazy {
    val partnerName = omSettings.partnerName
    val partnerVersion = ""

    return@lazy Partner.createPartner(partnerName, partnerVersion)
  }
  /**
   * Created on the first call to getScope and bound to the main dispatcher, so work launched in it
   * runs on the UI thread.
   */
  private val coroutineScope by lazy { CoroutineScope(Dispatchers.Main) }

  fun getScope(): CoroutineScope = coroutineScope

  internal suspend fun activate(context: Context) {
    withContext(Dispatchers.Main) {
      Omid.activate(context)
    }
  }

  // Returns null when the session does not accept ad events
  internal fun initAdEvents(adSession: AdSession): AdEvents? =
    try {
      // Unlike the other setup calls, this runs on the caller's thread rather than switching to
      // the main dispatcher.
      AdEvents.createAdEvents(adSession)
    } catch (e: IllegalArgumentException) {
      null
    } catch (e: IllegalStateException) {
      null
    }

  internal suspend fun initMediaAdEvents(adSession: AdSession): MediaEvents? =
    withContext(Dispatchers.Main) {
      try {
        MediaEvents.createMediaEvents(adSession)
      } catch (e: IllegalArgumentException) {
        null
      } catch (e: IllegalStateException) {
        null
      }
    }

  internal suspend fun startAdSession(adSession: AdSession) {
    withContext(Dispatchers.Main) {
      adSession.start()
    }
  }

  /**
   * Registers the ad view before adding the obstructions, in the map's iteration order, each with
   * a null detail reason.
   */
  internal suspend fun updateMainAdView(
    adSession: AdSession,
    view: View,
    friendlyObstructions: Map<View, FriendlyObstructionPurpose>,
  ) = withContext(Dispatchers.Main) {
    adSession.registerAdView(view)
    friendlyObstructions.forEach { (obstruction, purpose) ->
      adSession.addFriendlyObstruction(obstruction, purpose, null)
    }
  }

  internal suspend fun finishAdSession() {
    withContext(Dispatchers.Main) {
      // Only the session is finished and cleared here; adEvents and mediaEvents stay set until
      // OmFinishCoroutine clears them.
      OmFinishSessionCoroutine(this@OmController).run()
    }
  }

  internal suspend fun signalAdImpressionEvent(adEvents: AdEvents) {
    withContext(Dispatchers.Main) {
      try {
        // An IllegalStateException from the SDK is swallowed, so a rejected impression is dropped
        // without reaching the caller; the media event methods below follow the same pattern.
        adEvents.impressionOccurred()
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun signalAdLoadEvent(adEvents: AdEvents, skipOffset: Float?) {
    withContext(Dispatchers.Main) {
      try {
        // With skipOffset 5f, the load event carries skippable properties with a skip offset of 5,
        // autoplay true and standalone position; a null offset sends the plain loaded event
        // instead.
        if (skipOffset != null) {
          adEvents.loaded(VastProperties.createVastPropertiesForSkippableMedia(skipOffset, true, Position.STANDALONE))
        } else {
          adEvents.loaded()
        }
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun startMediaAdEvent(events: MediaEvents, duration: Float, volume: Float) {
    withContext(Dispatchers.Main) {
      try {
        events.start(duration, volume)
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun firstMediaAdEvent(events: MediaEvents) {
    withContext(Dispatchers.Main) {
      try {
        events.firstQuartile()
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun midMediaAdEvent(events: MediaEvents) {
    withContext(Dispatchers.Main) {
      try {
        events.midpoint()
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun thirdMediaAdEvent(events: MediaEvents) {
    withContext(Dispatchers.Main) {
      try {
        events.thirdQuartile()
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun completeMediaAdEvent(events: MediaEvents) {
    withContext(Dispatchers.Main) {
      try {
        events.complete()
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun pauseMediaAdEvent(events: MediaEvents) {
    withContext(Dispatchers.Main) {
      try {
        events.pause()
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun resumeMediaAdEvent(events: MediaEvents) {
    withContext(Dispatchers.Main) {
      try {
        events.resume()
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun skippedMediaAdEvent(events: MediaEvents) {
    withContext(Dispatchers.Main) {
      try {
        events.skipped()
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun clickMediaAdEvent(events: MediaEvents) {
    withContext(Dispatchers.Main) {
      try {
        // Clicks are reported as user interactions of type CLICK; no other interaction type is
        // sent from this class.
        events.adUserInteraction(InteractionType.CLICK)
      } catch (ignored: IllegalStateException) {
      }
    }
  }

  internal suspend fun volumeMediaAdEvent(events: MediaEvents, volume: Float) {
    withContext(Dispatchers.Main) {
      // Volume changes go to OmVolumeEventCoroutine, which swallows the SDK exception itself.
      OmVolumeEventCoroutine(events, volume).run()
    }
  }
}
