/*
 * Loads a playlist screen's data for a string input: one flow fetches the config, then page 1 of
 * the playlist, and emits both together. The playlist items come from a separate paged flow, built
 * on the first getItems call and then reused.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.playlist

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.client.VideoGalleryRepository
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import flows.asPagingFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ui.data.DataViewModel

class PlaylistViewModel2(private val repository: VideoGalleryRepository, connectivityObserver: ConnectivityObserver) :
    DataViewModel<String, PlaylistViewModel2.Data>(connectivityObserver) {
    /**
     * Null until the first getItems call; after that, each call returns this same flow, whatever
     * input it passes.
     */
    private var pagingData: Flow<PagingData<PlaylistData>>? = null

    override fun getDataSource(input: String) =
        flow {
            // A single Data value is emitted, and only after both requests return.
            repository.getConfig().let { config ->
                repository.getPlaylist(input, 1).let { playlist ->
                    emit(Data(config = config, playlist = playlist))
                }
            }
        }

    // The paged items are created once and cached in the view model scope
    fun getItems(input: String): Flow<PagingData<PlaylistData>> =
        pagingData ?: repository.getPlaylistItems(input, null, true)
            .asPagingFlow()
            .cachedIn(viewModelScope)
            .also { pagingData = it }

    data class Data(
        val config: ConfigResponse,
        val playlist: MediaResponse,
    )
}
