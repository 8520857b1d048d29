/*
 * Shows loaded Data in the player. It waits for any pending interstitial show, then, while the
 * fragment is resumed, records the screen view, passes the player config to jwPlayer and reads
 * back the video info provider.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.player

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerViewModel.Data
import playback.f_2
import kotlinx.coroutines.launch
import app.content.viewmodel.c_2

private fun PlayerFragment.showData(data: Data) {
        viewLifecycleOwner.lifecycleScope.launch {
                // When pendingShow is null, nothing is awaited and setup goes on at once.
                getInterstitial().pendingShow?.await()
                // the player is only set up once the fragment is resumed
                withResumed {
                        input
                        tracker.trackScreen(VideoGalleryTracker.Screen.Player)
                        jwPlayer.g(data.playerConfig)
                        if (viewModel.isAutoPlayEnabled()) jwPlayer.f(true)
                        // Because of as?, videoInfoProvider becomes null when the returned object
                        // is not a c_2.
                        videoInfoProvider = jwPlayer.c(f_2.PLAYLIST) as? c_2
                }
        }
}
