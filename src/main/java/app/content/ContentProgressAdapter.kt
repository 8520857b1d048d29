/*
 * Adapts a single untyped source to the IMA content-progress interface. getContentProgress reads
 * position and duration from the source's player, while notifyEnded forwards the end of content to
 * a web loader.
 */
package app.content

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import permission.PermissionDialogController
import player.bridge.BasePlayerState
import web.WebLoader

/** Holds one of several sources; each member casts it to the type it works with. */
class ContentProgressAdapter(@JvmField val source: Any) : ContentProgressProvider {

    constructor(listener: WebLoader) : this(listener as Any)

    constructor() : this(LinkedHashMap<Any, Any>(5, 1.0f, false))

    fun notifyEnded() {
        (source as WebLoader).onContentEnded()
    }

    override fun getContentProgress(): VideoProgressUpdate {
        val provider = source as PermissionDialogController
        val playerState = provider.player as BasePlayerState?
        if (playerState != null && playerState.durationMs > 0) {
            return VideoProgressUpdate(playerState.positionMs, playerState.durationMs)
        }
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY
    }
}
