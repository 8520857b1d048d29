/*
 * Produces the player setup for one media item as a single-value flow. getDataSource first checks
 * connectivity, then fetches the player config and the media item through the repository. It then
 * merges them with loadMedia into the one PlayerConfig it emits.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.cinema

import app.network.executeSuspend
import app.ui2.DataViewModel
import app.videogallery.VideoGalleryRepository
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class CinemaViewModel(
    private val repository: VideoGalleryRepository,
    connectivityObserver: ConnectivityObserver,
) : DataViewModel<CinemaViewModel.Input, PlayerConfig>(connectivityObserver) {
    data class Input(
        val mediaId: String,
        val playerId: String? = null,
        val iapString: String? = null,
        val orientation: Int
    )

    override fun getDataSource(input: Input): Flow<PlayerConfig> = flow {
        /**
         * Offline, the flow throws before any request, so nothing is emitted and the collector
         * gets the exception.
         */
        if (!connectivityObserver.isNetworkAvailable()) {
            throw Exception("network not available")
        }

        // The default placeholder is treated as no player id
        val playerId = if (input.playerId == "Destination.DEFAULT_VALUE") null else input.playerId
        val config = repository.getConfig(
            playerId = playerId
        )
        /**
         * The media request starts only after getConfig returns, and loadMedia needs both results.
         */
        val mediaItem = repository.jwPlayerService.fetchMedia(
            mediaId = input.mediaId
        ).executeSuspend<MediaResponse>(repository.httpClient)
        val playerConfig = repository.loadMedia(
            mediaResponse = mediaItem,
            configResponse = config,
            mediaId = input.mediaId,
        )

        emit(playerConfig)
    }
}
