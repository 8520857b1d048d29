/*
 * Emits showcase state as config and featured content load, then again as each playlist arrives
 * from the repository. The view model's mutableLiveFlag is true from the first emission until the
 * playlist flow ends or throws.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.showcase

import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel.ShowCaseData
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ShowCaseData>.getDataSource(viewModel: ShowCaseViewModel) {
    val context = this
    val repository = viewModel.repository
    val configJW = repository.getConfig()
    val featured = repository.getFeatured(configJW)
    var data = ShowCaseData(
        config = configJW,
        featured = featured,
        recommendationPlaylistId = configJW.recommendationsPlaylist
    )

    context.emit(data)
    viewModel.mutableLiveFlag.value = true
    val playlists = mutableListOf<MediaResponse>()
    try {
        repository.getPlaylists(configJW).collect { playlist ->
            playlists.add(playlist)
            // Every copy shares the same mutable list, so earlier emissions see later additions.
            data = data.copy(playlists = playlists)
            context.emit(data)
        }
    } finally {
        // Cleared once the playlist flow completes or fails.
        viewModel.mutableLiveFlag.value = false
    }
}
