/*
 * Loads the config and the featured media, emits a first ShowCaseData without playlists, then
 * collects playlists and emits again after each one arrives. The loading flag is set only around
 * the playlist collection, so the first emission comes before loading shows. One mutable list is
 * shared by the nested collector across every emission.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.showcase

import com.ixtenix.felis.videogallery.jw.domain.MediaResponse
import kotlinx.coroutines.flow.FlowCollector

class DataSourceContinuation(private val viewModel: ShowCaseViewModel) {

    suspend operator fun invoke(collector: FlowCollector<ShowCaseViewModel.ShowCaseData>) {
        val config = viewModel.repository.getConfig()
        val featured = viewModel.repository.getFeatured(config)
        val playlists = mutableListOf<MediaResponse>()
        val showCaseData = ShowCaseViewModel.ShowCaseData(config, featured, theme = config.theme)
        collector.emit(showCaseData)
        viewModel.mutableLoading.value = true
        viewModel.repository.getPlaylists(config).collect(DataSourceCollector(playlists, collector, showCaseData))
        viewModel.mutableLoading.value = false
    }

    // Re-emits the show case data with every playlist item received so far
    class DataSourceCollector(
        private val items: MutableList<MediaResponse>,
        private val collector: FlowCollector<ShowCaseViewModel.ShowCaseData>,
        private val data: ShowCaseViewModel.ShowCaseData
    ): FlowCollector<MediaResponse> {
        override suspend fun emit(value: MediaResponse) {
            items.add(value)
            // Each copy holds the same list instance rather than a snapshot, so earlier emitted
            // copies also see items added later.
            collector.emit(data.copy(playlists = items))
        }
    }


}
