/*
 * Supplies the playlist screen with two sources: a one-shot flow of config plus playlist details
 * for the given input, and a paged video list. The paged flow is built once, cached in the view
 * model scope and reused by every later call, so a recreated view resumes from the already loaded
 * pages.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.playlist

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import kotlinx.coroutines.flow.map
import androidx.paging.cachedIn
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.videogallery.PlaylistPagingSource
import app.videogallery.VideoGalleryRepository
import app.ui2.DataViewModel

class PlaylistViewModel(
    private val repository: VideoGalleryRepository,
    networkConnectivityObserver: ConnectivityObserver,
) : DataViewModel<String, PlaylistViewModel.Data>(networkConnectivityObserver) {

    private var cachedFlow: Flow<PagingData<Any>>? = null

    /**
     * Emits exactly one Data; if either repository call throws, the flow fails with that
     * exception.
     */
    override fun getDataSource(input: String): Flow<Data> {
        return flow { emit(Data(config = repository.getConfig(), playlist = repository.getPlaylist(input, 1))) }
    }

    /**
     * Only the first call's args take effect; later calls return the cached flow even when args
     * differ.
     */
    fun fetchPlaylistVideoList(args: String): Flow<PagingData<Any>> {
        val lastResult = cachedFlow
        if (lastResult != null) {
            return lastResult
        }
        val newResult: Flow<PagingData<Any>> =
            createPagerFlow { PlaylistPagingSource(repository, args, null, true) }
                .cachedIn(viewModelScope)
        cachedFlow = newResult
        return newResult
    }

    /**
     * Bundles config and playlist so showData receives both together.
     */
    data class Data(
        val config: ConfigResponse,
        val playlist: MediaResponse
    )
}

/**
 * Pages of 20, the size the playlist requests ask for.
 */
private fun createPagerFlow(source: () -> PagingSource<Int, PlaylistData>): Flow<PagingData<Any>> =
    Pager(PagingConfig(pageSize = 20)) { source() }.flow.map { page -> page.map { it as Any } }
