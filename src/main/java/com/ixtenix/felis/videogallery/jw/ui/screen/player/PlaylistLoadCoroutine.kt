/*
 * Collects the paged playlist for a playlist id in the fragment's view lifecycle scope and hands
 * each PagingData to the adapter. It reuses the flow stored in the view model when there is one;
 * otherwise it builds one from a PlaylistPagingSource and stores it.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.player

import androidx.activity.j0_2
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.videogallery.PlaylistPagingSource

private fun PlayerFragment.main(playlistId: String) {
        viewLifecycleOwner.lifecycleScope.launch {
                val playerViewModel = viewModel
                val playerInput = input
                // the paged flow is created once and cached in the view model's scope
                var pager = playerViewModel.dataFlow
                if (pager == null) {
                        pager = j0_2.q(PlaylistPagingSource(playerViewModel.repository, playlistId, playerInput, false))
                                .cachedIn(playerViewModel.viewModelScope)
                        playerViewModel.dataFlow = pager
                }
                // collectLatest drops an unfinished submit when newer paging data arrives; while
                // adAdapter is null, the data is not submitted.
                pager.collectLatest { pagingData ->
                        adAdapter?.submitData(pagingData)
                }
        }
}
