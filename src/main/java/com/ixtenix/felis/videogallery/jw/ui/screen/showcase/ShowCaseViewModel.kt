/*
 * Supplies the showcase screen's data and shared state. The data flow delegates its emissions to a
 * getDataSource extension on the collector, liveFlag drives the fragment's loading indicator, and
 * playlistCache keeps one paging flow per playlist id for the whole life of the view model.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.showcase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import app.ui2.DataViewModel
import app.videogallery.VideoGalleryRepository
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.videogallery.jw.domain.ConfigResponse
import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import featured.Featured
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ShowCaseViewModel(
    val repository: VideoGalleryRepository,
    connectivityObserver: ConnectivityObserver
) : DataViewModel<Unit, ShowCaseViewModel.ShowCaseData>(connectivityObserver) {

    internal val mutableLiveFlag = MutableLiveData<Boolean>()
    val liveFlag: LiveData<Boolean> = mutableLiveFlag

    /**
     * Plain HashMap keyed by playlist id; the shown code only touches it from the fragment's
     * main-thread lifecycleScope.
     */
    val playlistCache = HashMap<String, Flow<PagingData<PlaylistData>>>()

    /**
     * The config and featured videos first, then once more with each playlist as it arrives
     * (GetDataSourceLambda's getDataSource).
     */
    override fun getDataSource(input: Unit): Flow<ShowCaseData> = flow {
        this.getDataSource(this@ShowCaseViewModel)
    }

    /**
     * recommendationPlaylistId has no default and must always be passed explicitly.
     */
    data class ShowCaseData(
        val config: ConfigResponse,
        val featured: List<Featured> = listOf(),
        val playlists: List<MediaResponse> = listOf(),
        val recommendationPlaylistId: String?,
    )
}
