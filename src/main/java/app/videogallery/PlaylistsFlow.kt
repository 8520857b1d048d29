/*
 * Emits one playlist response for each non-featured content entry, in content order. It skips
 * entries whose fetch throws or returns null, and emits nothing when content is null.
 */
package app.videogallery

import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse

internal suspend fun VideoGalleryRepository.emitPlaylists(
    configResponse: ConfigResponse,
    collector: kotlinx.coroutines.flow.FlowCollector<MediaResponse>
) {
    val content = configResponse.content ?: return
    for (item in content) {
        val isFeatured = item.featured == true
        if (isFeatured) continue
        val playlistId = item.playlistId
        val response = runCatching { getPlaylist(playlistId, 1) }.getOrNull() ?: continue
        collector.emit(response)
    }
}
