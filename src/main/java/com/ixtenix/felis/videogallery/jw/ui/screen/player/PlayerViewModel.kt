/*
 * Builds the player screen's data for one item id. getDataSource returns a flow that throws when
 * the network is down. Otherwise it fetches the config, fetches the media for the id, derives a
 * player configuration from both through the repository, and emits one Data holding all three. The
 * view model also holds, across calls from the fragment, the cached paged playlist flow, the
 * shared playVideo state and the pending data.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.player

import androidx.paging.PagingData
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.flow
import app.network.executeSuspend
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import app.ui2.DataViewModel
import app.videogallery.VideoGalleryRepository

class PlayerViewModel(
	val repository: VideoGalleryRepository,
	connectivityObserver: ConnectivityObserver
) : DataViewModel<String, PlayerViewModel.Data>(connectivityObserver) {

	/**
	 * Null until the playlist loader first builds it; later loads reuse this cached flow instead
	 * of creating a new pager.
	 */
	var dataFlow: Flow<PagingData<PlaylistData>>? = null
	override fun getDataSource(input: String) = flow {
		// The check runs before any request, so collectors get an exception rather than failed
		// calls.
		if (!connectivityObserver.isNetworkAvailable()) {
			throw Exception("network not available")
		}
		val config = repository.getConfig()
		val media = repository.jwPlayerService.fetchMedia(input).executeSuspend(
			repository.httpClient,
			MediaResponse::class.java
		) { }
		// This step needs both earlier results, so it runs only after both fetches have returned;
		// each collection emits at most once.
		val playerConfig = repository.loadMedia(media, config, input)
		emit(
			Data(
				config = config,
				media = media,
				playerConfig = playerConfig
			)
		)
	}


	/** What the player screens share across items: whether the next item starts fullscreen. */
	val sharedState = SharedState()

	/** The data waiting to be shown; a new item or a shown one clears it. */
	var pendingState: Data? = null

	class SharedState {
		val playVideo = MutableLiveData<Boolean>()
	}

	/**
	 * Returns true only when loading holds true; a null or false value gives false.
	 */
	fun isAutoPlayEnabled() = repository.loading.value == true
	data class Data(
		val config: ConfigResponse,
		val media: MediaResponse,
		val playerConfig: PlayerConfig
	)
}
