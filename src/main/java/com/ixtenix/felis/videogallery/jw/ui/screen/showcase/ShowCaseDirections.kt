/*
 * Builds the navigation directions used by the showcase screen. Each companion factory wraps an id
 * in a private NavDirections whose action id picks the destination and whose arguments carry the
 * id under the key "id".
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.showcase

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixtenix.talkingtomtimerush.R

class ShowCaseDirections {
    private data class ActionNavShowcaseToPlaylist(private val id: String) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_nav_showcase_to_playlist

        /**
         * A new Bundle is built on every call, so a caller that changes it does not affect later
         * calls.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("id", this.id)
                return result
            }
    }

    companion object {
        /**
         * Callers see only NavDirections, so the concrete classes and the argument key stay
         * private to this file.
         */
        fun actionNavShowcaseToPlaylist(id: String): NavDirections = ActionNavShowcaseToPlaylist(id)

        fun actionNavShowcaseToPlayer(id: String): NavDirections = ActionNavShowcaseToPlayer(id)
    }


    private data class ActionNavShowcaseToPlayer(private val id: String) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_nav_showcase_to_player

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("id", this.id)
                return result
            }
    }

}
