package app.client

import bx.FlowCollector
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse

internal suspend fun FlowCollector<MediaResponse>.collectPlaylists(
    config: ConfigResponse,
    repository: VideoGalleryRepository
) {
    // Null content emits nothing. Featured entries are skipped, and a playlist whose fetch throws
    // is dropped while later ones still emit in config order.
    config.content
        ?.filter { it.featured != true }
        ?.forEach { content ->
            runCatching {
                repository.getPlaylist(content.playlistId, page = 1)
            }.onSuccess { response ->
                emit(response)
            }
        }
}
