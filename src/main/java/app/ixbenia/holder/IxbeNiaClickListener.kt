/*
 * Handles clicks on two kinds of RecyclerView rows, chosen by type. Type 0 is a wall item: a mini
 * game either opens the video gallery or runs the launch path. That path logs a click event, bumps
 * a per-app counter in shared preferences, clears the fresh-load flag, notifies the IxbeNiaManager
 * callback and hides the wall with a close event. CP and APP items go to the holder's
 * handleOfferClick. Any other type passes the playlist row's id to the supplied function.
 */
package app.ixbenia.holder

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.ixbenia.events.IxbeniaClickEvent
import app.ixbenia.events.IxbeniaCloseEvent
import app.playlist.PlaylistAdapter
import services.AnalyticsRegistry
import videogallery.core.FelisVideoGallery

import com.ixtenix.felis.ixbenia.IxbeNiaManager
import com.ixtenix.felis.ixbenia.data.GWBaseData
import com.ixtenix.felis.ixbenia.data.GWMiniGame

import quatatix.IxbeNiaUtils
import quatatix.SoundManager

/**
 * type 0 requires a IxbeNiaViewHolder and GWBaseData. Any other type requires a
 * PlaylistViewHolder and a (String) -> Unit. A mismatch throws ClassCastException on click.
 */
class IxbeNiaClickListener(
    val holder: RecyclerView.ViewHolder,
    val data: Any,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val holder = holder as IxbeNiaViewHolder
                val data = data as GWBaseData
                // The sound plays for every type-0 click before the item type is checked,
                // including item types that do nothing else.
                SoundManager.getInstance().playSound(holder.itemView.context)
                if (data.type == GWBaseData.ItemType.MINI_GAME) {
                    val game = data as GWMiniGame
                    if (game.videoGallery) {
                        // The holder's context must be a FragmentActivity or the cast throws. This
                        // branch skips analytics, the play counter and hiding the wall.
                        FelisVideoGallery.open(
                            holder.itemView.context as FragmentActivity,
                            null,
                            "ixbenia",
                            AdCompleteEvent2.INSTANCE
                        )
                    } else {
                        // A null unitTypeStr or appId is logged as an empty string.
                        val event = IxbeniaClickEvent(
                            data.unitTypeStr.orEmpty(), data.appId.orEmpty(),
                            data.rowIdx.toLong(), data.colIdx.toLong(), data.type!!.name,
                            data.prepareItemConf()
                        )
                        AnalyticsRegistry.getDefault().logEvent(event)
                        val context = holder.itemView.context
                        val appId = game.appId
                        // The counter is kept only for non-empty app ids, using the app id as the
                        // preference key.
                        if (null != appId && !appId.isEmpty()) {
                            val sp = context.getSharedPreferences(
                                "o7gw_minigames_new",
                                Context.MODE_PRIVATE
                            )
                            val playCount = sp.getInt(appId, -1)
                            // The first click stores 0, not 1, so the stored value is the number
                            // of clicks minus one. Example: absent → 0 → 1 → 2 after three clicks.
                            if (-1 == playCount) {
                                sp.edit().putInt(appId, 0).apply()
                            } else {
                                sp.edit().putInt(appId, playCount + 1).apply()
                            }
                        }

                        IxbeNiaUtils.setFreshLoad(holder.itemView.context, false)

                        // !! throws NullPointerException if no manager exists when a mini game is
                        // launched.
                        val manager = IxbeNiaManager.manager!!

                        val packageName = data.appId
                        // isClicked is set before the callback and before hide(true) run.
                        manager.isClicked = true
                        val callback = manager.callback
                        if (callback != null) {
                            // The engine opens the mini game (OpenMinigame); hide() below tells it
                            // the wall closed.
                            callback.onProviderChanged(packageName)
                        }
                        // The close event is logged only after the provider change is reported,
                        // and then the wall is hidden.
                        val closeEvent = IxbeniaCloseEvent("minigame")
                        AnalyticsRegistry.getDefault().logEvent(closeEvent)
                        val manager1 = IxbeNiaManager.manager
                        manager1?.hide(true)
                    }
                } else if (data.type == GWBaseData.ItemType.CP) {
                    holder.handleOfferClick(data)
                } else if (data.type == GWBaseData.ItemType.APP) {
                    holder.handleOfferClick(data)
                }

            }
            else -> {
                val viewHolder =
                    holder as PlaylistAdapter.PlaylistViewHolder
                // The cast is unchecked, so a wrong function type fails only when it is invoked.
                // Rows without a playlistId ignore the click.
                val listen = data as ((String) -> Unit)
                val id = viewHolder.playlistId
                if (id != null){
                    listen.invoke(id)
                }

            }
        }
    }
}
