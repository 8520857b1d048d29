/*
 * Dispatches one posted action per instance: run casts the stored target c to the type that the
 * selector b chooses and makes one call on it. The cases cover media sources, ad activities and
 * controllers, a search view, a drawable, a subtitle view, a semantics capture pass and a
 * home-screen launch. The target and selector are fixed at construction, so an instance repeats
 * the same job each time it runs. A target whose runtime type does not match its case fails with
 * ClassCastException before any work is done. Any b outside 0 to 28 falls to the last branch,
 * which treats c as a VastVideoAdPlayerView.
 */
package androidx.media3.exoplayer.source.ads

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.ui.SubtitleView

import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.google.android.material.search.SearchView
import com.inmobi.media.I2
import com.inmobi.media.Q5
import com.inmobi.media.aa_2
import com.inmobi.media.dd
import com.inmobi.media.k_2
import com.inmobi.media.r1_2
import com.ironsource.ck_2
import com.ironsource.id_2
import com.ironsource.ml_2
import com.ironsource.p6_2
import com.ironsource.z_2
import com.ixtenix.felis.MainActivity
import app.playback.PlayerHost
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView
import com.unity3d.ironsourceads.InitListener

import java.util.ArrayList

import m1.i1_2

import m9.d0_2

import app.compose.n_2
import app.compose.p2_2
import app.compose.q2_2

import o30.v_2

import org.json.JSONObject

import app.ads.runnables.e_2

import t1.m_2
import t1.p_2
import t1.t_2
import t1.x_2

import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

import v1.c_2

/**
 * Runnable that performs one of several actions on [c], selected by [b].
 */
class d_2(
    @JvmField val c: Any,
    @JvmField val b: Int,
) : Runnable {

    /**
     * Nothing checks at construction that c suits b, so a mismatched pair only shows up here, as a
     * failed cast in the chosen branch.
     */
    override fun run() {
        val target = c
        when (b) {
            0 -> AdsMediaSource.d(target as AdsMediaSource)
            1 -> PreloadMediaSource.c(target as PreloadMediaSource)
            2 -> (target as SAManagedAdActivity).p()
            3 -> ApsInterstitialActivity.b(target as ApsInterstitialActivity)
            4 -> DTBAdMRAIDBannerController.g(target as DTBAdMRAIDBannerController)
            5 -> DTBAdMRAIDInterstitialController.l(target as DTBAdMRAIDInterstitialController)
            6 -> {
                val view = target as SearchView
                // The keyboard is requested only while the view's y flag is set; with the flag
                // clear, this case does nothing.
                if (view.y) view.requestFocusAndShowKeyboard()
            }
            7 -> ck_2.c(target as InitListener)
            8 -> id_2.N(target as id_2)
            9 -> com.ironsource.lifecycle.b_2.a(target as com.ironsource.lifecycle.b_2)
            10 -> ml_2.r(target as ml_2)
            11 -> p6_2.f(target as p6_2)
            12 -> z_2.k(target as z_2)
            13 -> SmaatoSdkRepository.n(target as Consumer<*>)
            14 -> i7.d_2.c(target as i7.d_2)
            15 -> I2.a(target as ArrayList<*>)
            16 -> Q5.e(target as Q5)
            17 -> aa_2.b(target as JSONObject)
            18 -> dd.a(target as dd)
            19 -> r1_2.b(target as k_2)
            20 -> {
                val drawable: Drawable = target as d0_2
                // A drawable has no callback until something attaches itself as one, so for a
                // detached drawable the null check turns this case into a no-op.
                val callback = drawable.callback
                callback?.invalidateDrawable(drawable)
            }
            21 -> {
                // PlayerHost's posted clear (mg.d_2 is its R8 name; SwitchRunnable 26 sets the cues
                // on the same subtitleView).
                val subtitleView: SubtitleView? = (target as PlayerHost).subtitleView
                // Passing null clears the cues the view shows; nothing happens when there is no view.
                subtitleView?.setCues(null)
            }
            22 -> {
                val observer = target as nr.b_2
                pj.a_2.b().lifecycle.c(observer)
            }
            23 -> {
                val captureManager = target as q0.a_2
                // The whole pass runs only when captureManager.c() returns true; otherwise nothing
                // is touched, including p and q.
                if (captureManager.c()) {
                    val view: n_2 = captureManager.b
                    var group = 0
                    // i1_2.f runs on the view first, then g and e each take the current semantics
                    // root together with p; both therefore see the snapshot from the previous
                    // pass, because p is only replaced at the end.
                    i1_2.f(view, false, 1, null)
                    captureManager.g(view.semanticsOwner.a(), captureManager.p)
                    captureManager.e(view.semanticsOwner.a(), captureManager.p)
                    // Report text changes between the previous and the current semantics nodes.
                    val currentNodes = captureManager.b()
                    val keys = currentNodes.b
                    val metadata = currentNodes.a
                    // lastGroup is the index of the last metadata word to scan; with fewer than
                    // two words it is negative and the comparison is skipped entirely.
                    val lastGroup = metadata.size - 2
                    val previousNodes = captureManager.o
                    if (lastGroup >= 0) {
                        while (true) {
                            var slot = metadata[group]
                            // A group is scanned only when this mask test on its word does not
                            // equal the constant; otherwise the loop moves straight to the next
                            // group.
                            if (slot.inv() shl 7 and slot and -9187201950435737472L != -9187201950435737472L) {
                                // A group holds eight slots except the last. For group 3 with
                                // lastGroup 5, (3 - 5).inv() is 1 and ushr 31 gives 0, so 8 slots.
                                // For group 5, 0.inv() is -1 and ushr 31 gives 1, so 7 slots.
                                val slotCount = 8 - (group - lastGroup).inv().ushr(31)
                                for (index in 0 until slotCount) {
                                    // A slot counts only when its low byte is below 128; the word
                                    // is shifted right by 8 after each slot so the next slot's
                                    // byte moves into the low position.
                                    if ((slot and 0xffL) < 128L) {
                                        // The table index is the group times 8 plus the slot, so
                                        // group 2, slot 3 reads keys[19].
                                        val key = keys[(group shl 3) + index]
                                        val previous: p2_2? = previousNodes.b(key)
                                        val current = currentNodes.b(key) as q2_2?
                                        val node: p_2? = current?.a
                                        // A key in the table with no node is treated as broken
                                        // state: u is called with a message, then
                                        // NullPointerException ends the run after g and e but
                                        // before previousNodes, p and q are updated.
                                        if (node == null) {
                                            androidx.leanback.widget.d0_2.u("no value for specified key")
                                            throw NullPointerException()
                                        }
                                        val properties: t1.l_2 = node.d
                                        val id = node.g
                                        // A node with no earlier snapshot has its text reported
                                        // unconditionally, once for each entry whose key is the
                                        // text key.
                                        if (previous == null) {
                                            for (entry in properties) {
                                                val entryKey = entry.key
                                                val textKey: x_2<List<c_2>> = t_2.s
                                                if (entryKey == textKey) {
                                                    val list = m_2.a(properties, textKey)
                                                    // When the text property holds no list, the null
                                                    // value's toString() yields the string null, and
                                                    // that string is what gets reported.
                                                    captureManager.f(
                                                        id,
                                                        (if (list != null) v_2.g0(list) as c_2? else null).toString(),
                                                    )
                                                }
                                            }
                                        } else {
                                            for (entry in properties) {
                                                val entryKey = entry.key
                                                val textKey: x_2<List<c_2>> = t_2.s
                                                if (entryKey == textKey) {
                                                    val previousList = m_2.a(previous.a, textKey)
                                                    val previousText =
                                                        if (previousList != null) v_2.g0(previousList) as c_2? else null
                                                    val currentList = m_2.a(properties, textKey)
                                                    val currentText: c_2? =
                                                        if (currentList != null) {
                                                            v_2.g0(currentList) as c_2?
                                                        } else {
                                                            null
                                                        }
                                                    // Only a change is reported, judged by != on the two
                                                    // c_2 values. Unchanged text sends nothing, and text
                                                    // that disappeared is reported as the string null.
                                                    if (previousText != currentText) {
                                                        captureManager.f(id, currentText.toString())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                // Only the last group can be short, so leaving here ends the scan.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // The refill below has to follow the comparison above, because the comparison
                    // reads previousNodes as the state left by the last pass.
                    previousNodes.c()
                    // Remember the current semantics nodes for the next comparison.
                    val nodes = captureManager.b()
                    val nodeKeys = nodes.b
                    val nodeValues = nodes.c
                    val nodeMetadata = nodes.a
                    val lastNodeGroup = nodeMetadata.size - 2
                    if (lastNodeGroup >= 0) {
                        var nodeGroup = 0
                        while (true) {
                            var slot = nodeMetadata[nodeGroup]
                            if (slot.inv() shl 7 and slot and -9187201950435737472L != -9187201950435737472L) {
                                val slotCount = 8 - (nodeGroup - lastNodeGroup).inv().ushr(31)
                                for (index in 0 until slotCount) {
                                    if ((slot and 0xffL) < 128L) {
                                        val position = (nodeGroup shl 3) + index
                                        val key = nodeKeys[position]
                                        val value = nodeValues[position] as q2_2
                                        // Each stored entry pairs the node's a with
                                        // captureManager.b(); that same call also supplies the
                                        // table being walked.
                                        previousNodes.g(key, p2_2(value.a, captureManager.b()))
                                    }
                                    slot = slot shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (nodeGroup == lastNodeGroup) {
                                break
                            }
                            nodeGroup++
                        }
                    }
                    // Replacing p here gives g and e their baseline for the next pass, and q is
                    // cleared only after a complete pass.
                    captureManager.p = p2_2(view.semanticsOwner.a(), captureManager.b())
                    captureManager.q = false
                }
            }
            24 -> {
                val ad = target as e_2
                val listener: q10.a_2? = ad.j
                // Without a listener in j, the appearance goes unreported.
                listener?.onAdAppeared(ad)
            }
            25 -> Objects.onNotNull(
                (target as VastVideoPlayerPresenter.c).`this$0`.vastVideoPlayerViewReference
                    .get() as VastVideoAdPlayerView?,
                com.smaato.sdk.banner.view.a_2(6),
            )
            26 -> VideoPlayerView.g(target as VideoPlayerView)
            27 -> {
                val context: Context = target as MainActivity
                // Starting the MAIN intent in the HOME category opens the launcher, taking the
                // user to the home screen; MainActivity only serves as the Context.
                context.startActivity(
                    Intent("android.intent.action.MAIN")
                        .addCategory("android.intent.category.HOME")
                )
            }
            28 -> (target as tq.c_2).g.f()
            else -> VastVideoAdPlayerView.d(target as VastVideoAdPlayerView)
        }
    }
}
