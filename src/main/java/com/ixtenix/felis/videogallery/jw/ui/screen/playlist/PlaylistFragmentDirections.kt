/*
 * Navigation directions from the playlist to the player, carrying the chosen media id as a String
 * argument under the key "id".
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.playlist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixtenix.talkingtomtimerush.R

class PlaylistFragmentDirections private constructor() {
    data class ActionNavPlaylistToPlayer(
        val id: String
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_nav_playlist_to_player

        /**
         * Each call builds a fresh Bundle holding only the id.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("id", id)
                return result
            }
    }

    companion object {
        fun playlistToPlayerAction(id: String): NavDirections =
            ActionNavPlaylistToPlayer(id)
    }
}
