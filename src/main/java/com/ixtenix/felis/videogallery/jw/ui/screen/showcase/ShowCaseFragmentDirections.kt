/*
 * Builds navigation directions from the showcase screen to a playlist or a player destination.
 * Each nested data class pairs a fixed action id with a new Bundle that carries the caller's
 * string under the key "id".
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.showcase

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixtenix.talkingtomtimerush.R

/**
 * The private constructor means this class is never instantiated.
 */
class ShowCaseFragmentDirections private constructor() {
    data class ActionNavShowcaseToPlaylist(
  public val id: String
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_nav_showcase_to_playlist
        /**
         * A new Bundle is built on every call.
         */
        public override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("id", this.id)
                return result
            }
    }

    data class ActionNavShowcaseToPlayer(
  public val id: String
    ) : NavDirections {
        public override fun getActionId(): Int = R.id.action_nav_showcase_to_player
        public override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("id", this.id)
                return result
            }
    }

    public companion object {
    }
}
