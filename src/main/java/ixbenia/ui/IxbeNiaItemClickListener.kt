/*
 * Handles a tap on a wall item: it plays the click sound, then acts by item type. A mini-game
 * either opens the video gallery, or is tracked, counted per app id in preferences and handed to
 * the manager's callback before the wall hides. App and CP items go to the view holder's
 * launchItem, and any other type stops after the sound.
 */
package ixbenia.ui

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsRegistry
import com.ixtenix.felis.ixbenia.IxbeNiaManager
import com.ixtenix.felis.ixbenia.data.GWBaseData
import com.ixtenix.felis.ixbenia.data.GWMiniGame
import app.events2.ServiceEvent
import app.events2.StoreEvent
import gamewallsupport.IxbeNiaHelper
import app.calrivo.SoundPlayer
import videogallery.core.FelisVideoGallery

class IxbeNiaItemClickListener
    (val viewHolder: IxbeNiaViewHolder,
        val data: GWBaseData) : View.OnClickListener {

    override fun onClick(view: View) {
        viewHolder.run {
            SoundPlayer.getInstance().playIfEnabled(itemView.context)
            when (data.type) {
                GWBaseData.ItemType.MINI_GAME -> {
                    // A MINI_GAME item must be a GWMiniGame, or this cast throws
                    // ClassCastException.
                    val miniGame = data as GWMiniGame

                    if (miniGame.isVideoGallery) {
                        // The gallery needs a FragmentActivity, so the item view's context must be
                        // one; the failure and exit callbacks do nothing here.
                        FelisVideoGallery.open(
                            activity = itemView.context as FragmentActivity,
                            source = "ixbenia",
                            onFail = {},
                            onExit = {}
                        )
                    } else {
                        AnalyticsRegistry.get().track(
                            ServiceEvent(
                                unitType = data.unitTypeStr,
                                serviceCaption = data.appId,
                                mpnCode = data.rowIdx,
                                adLoc = data.colIdx,
                                serviceType = data.type.getName(),
                                additionalParams = data.prepareItemConf(),
                            )
                        )

                        val key = miniGame.appId
                        if (!key.isNullOrEmpty()) {
                            val prefs = itemView.context.getSharedPreferences("o7gw_minigames_new",
                                Context.MODE_PRIVATE)
                            // The first start stores 0 and each later start adds 1, so after three
                            // starts the stored value is 2; an app id that is null or empty is not
                            // counted.
                            val started = prefs.getInt(key, -1)
                            if (started == -1) prefs.edit().putInt(key, 0).apply()
                            else prefs.edit().putInt(key, started + 1).apply()
                        }

                        IxbeNiaHelper.refresh(itemView.context, false)
                        // These two lines throw NullPointerException if the manager has no
                        // instance or the item has no app id.
                        val ixbeNiaManager = IxbeNiaManager.instance!!
                        val miniGameId: String = data.appId!!
                        ixbeNiaManager.miniGameStarted = true
                        // With a callback set, onClose runs before onMiniGameSelected; without
                        // one, only the flag and the events are recorded.
                        ixbeNiaManager.callback?.let {
                            it.onClose()
                            it.onMiniGameSelected(miniGameId)
                        }
                        AnalyticsRegistry.get().track(StoreEvent("minigame"))
                        IxbeNiaManager.instance?.hide(true)
                    }
                }

                GWBaseData.ItemType.APP -> launchItem(data)

                GWBaseData.ItemType.CP -> launchItem(data)

                else -> {}
            }
        }
    }
}
