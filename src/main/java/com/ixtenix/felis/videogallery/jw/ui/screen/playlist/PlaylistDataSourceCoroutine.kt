/*
 * Fetches the repository config and the first page of the given playlist, then emits both together
 * as one PlaylistData2.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.playlist

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PlaylistViewModel.PlaylistData2>.emitPlaylist(viewModel: PlaylistViewModel, id: String) {
    val repository = viewModel.repository
    emit(
        PlaylistViewModel.PlaylistData2(
            config = repository.getConfig(),
            playlist = repository.getPlaylist(playlistId = id, page = 1)
        )
    )
}
