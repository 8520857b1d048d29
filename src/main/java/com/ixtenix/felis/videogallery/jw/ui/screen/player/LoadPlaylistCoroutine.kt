/*
 * Streams a playlist's paged data into the fragment's playlist adapter, reusing the flow cached on
 * the view model or building and storing one.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.player

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import kotlinx.coroutines.flow.collectLatest

import paging.asPagingFlow

internal class LoadPlaylistCoroutine(
    private val fragment: PlayerFragment,
    private val playlistId: String,
) {

    /**
     * collectLatest cancels an unfinished submitData when newer paging data arrives; with a null
     * adapter, data is dropped.
     */
    suspend fun run() {
        with(fragment) {
            viewModel.run {
                // The playlist flow is built once and kept in the view model
                playlistSource ?: repository.playlistPagingSource(playlistId, fragment.input, false)
                    .asPagingFlow()
                    .cachedIn(viewModelScope)
                    .also {
                        // Later runs skip the repository call and collect the same cached pages.
                        playlistSource = it
                    }
            }.collectLatest { playlist ->
                playlistAdapter?.submitData(playlist)
            }
        }
    }

}
