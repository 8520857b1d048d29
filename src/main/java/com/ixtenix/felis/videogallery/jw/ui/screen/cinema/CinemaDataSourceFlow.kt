/*
 * Builds one PlayerConfig for the cinema screen by checking the network, fetching a config and the
 * media, then emitting their combination to the collector.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.cinema

import app.callbacks2.SingletonFunction
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import kotlinx.coroutines.flow.FlowCollector
import networking.executeRequest

internal suspend fun FlowCollector<PlayerConfig>.CinemaDataSourceFlow(viewModel: CinemaViewModel, input: CinemaViewModel.Input) {
    val repository = viewModel.repository
    // With no network this throws before any request, so the collector gets an exception instead
    // of a value.
    if (!viewModel.connectivityObserver2.isNetworkAvailable()) {
        throw Exception("network not available")
    }
    // The sentinel string becomes null, so getConfig receives no player id.
    val playerId = if (input.playerId != "Destination.DEFAULT_VALUE") {
        input.playerId
    } else {
        null
    }
    val config = repository.getConfig(playerId = playerId)
    val mediaResponse = executeRequest(repository.jwPlayerService.getMedia(input.mediaId), repository.httpClient, MediaResponse::class.java, SingletonFunction.executeCallback)
    val playerConfig = repository.getPlayerConfig(mediaResponse, config, input.mediaId)
    emit(playerConfig)
}
