/*
 * Runs one callback body chosen by caseIndex, casting owner, captured and the argument to the
 * types that case expects. Case 0 renders a DataViewModel result in a DataFragment, and case 1
 * records a play-button selection and opens the player. Every other index stores a bid and a
 * reward-video handler in a Mobvista rewarded adapter. Each branch returns Unit.
 */
package ui.data

import android.view.View
import ads.mobvista.MobvistaRewardedAdapter
import app.init.LoggerHolder
import app.rtb.BidResponse
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel
import java.util.Objects
import kotlin.jvm.internal.Ref

internal class ConsumerLambda(
    private val owner: Any?,
    private val captured: Any?,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * An owner, captured value or argument that does not match the chosen case throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val fragment = owner as DataFragment<Any?, Any?>
            // The BooleanRef keeps its value across calls, so once data has been shown, a later
            // error leaves the content in place instead of showing the error view.
            val contentShown = captured as Ref.BooleanRef
            val result = p1 as DataViewModel.DataResult<*>
            if (result.isLoading) {
                fragment.showLoading(true)
            } else {
                fragment.showLoading(false)
                val data = result.data
                if (data != null) {
                    fragment.showData(data)
                    contentShown.element = true
                } else if (result.error != null && !contentShown.element) {
                    Objects.requireNonNull(LoggerHolder.logger)
                    fragment.contentView?.visibility = View.GONE
                    fragment.binding?.run {
                        loadingIndicator.view.visibility = View.GONE
                        errorView.visibility = View.VISIBLE
                    }
                }
            }
            Unit
        }

        1 -> {
            val fragment = owner as ShowCaseFragment
            val data = captured as ShowCaseViewModel.ShowCaseData
            val mediaId = p1 as String
            fragment.showCaseViewModel.tracker.onVideoSelected(
                data.recommendationPlaylistId,
                VideoGalleryTracker.PlaySource.PlayButton
            )
            fragment.navigateToPlayer(mediaId)
            Unit
        }

        else -> {
            val mvAdapter = owner as MobvistaRewardedAdapter
            val rtb = captured as BidResponse
            val handler = p1 as MBBidRewardVideoHandler
            // Takes the first bid's price, or null when the response has no bids.
            mvAdapter.bidPrice = rtb.body.bid.firstOrNull()?.price
            mvAdapter.rewardVideoHandler = handler
            mvAdapter.refreshState()
            // The listener is attached only after the adapter state has been refreshed with the
            // new handler.
            handler.setRewardVideoListener(mvAdapter.rewardListener)
            Unit
        }
    }
}
