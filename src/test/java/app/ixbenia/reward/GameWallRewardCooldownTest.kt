/*
 * Drives IxbeNiaRewardTimer with a config of 5 reward units every 2 hours and a stub
 * IxbeNiaCallback. The time of the last claim is read from the "o7gamewall" preferences under
 * "rewardIcon". Once given its views and config, the timer reports readiness through setAdLoading,
 * which the stub records as a flag. It then shows either the amount or a countdown to the next
 * claim. A claim starts from a click on the adapter's reward tile. The claim sends the amount to
 * the callback through onConfigReceived, saves the claim time, reports not ready, and shows a "+
 * 5" dialog.
 */
package app.ixbenia.reward

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.calrivo.IxbeNiaData
import app.ixbenia.IxbeNiaAdapter
import app.ixbenia.holder.IxbeNiaViewHolder
import com.applovin.impl.mediation.debugger.ui.testmode.ClickActionListener
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.ixbenia.IxbeNiaView
import com.ixtenix.felis.ixbenia.ui.views.OutlineTextView
import java.util.HashMap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The game wall's reward tile: ready once the configured interval has passed since the last claim. */
@RunWith(RobolectricTestRunner::class)
class GameWallRewardCooldownTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * An interval of 2 hours is 7,200,000 ms between claims.
     */
    private val config = IxbeNiaConfig(rewardEnabled = true, rewardAmount = 5, rewardIntervalHours = 2)
    /**
     * Records the flag of every setAdLoading call, in order.
     */
    private val readiness = mutableListOf<Boolean>()
    private val views = IxbeNiaRewardViews(config, TextView(context), TextView(context), ImageView(context), OutlineTextView(context))
    private val claims = mutableListOf<String>()
    /**
     * The timer reports to the stub Listener, which records into the two lists above.
     */
    private val timer = IxbeNiaRewardTimer(context).apply { listener = Listener(readiness, claims) }

    @Test
    fun rewardIsReadyWhenNothingWasClaimed() {
        timer.setViews(views)
        timer.setConfig(config)

        // With no stored claim time the reward is ready at once, reported as a single true.
        assertEquals(listOf(true), readiness)
        // The count view shows the configured amount, and the countdown view stays hidden.
        assertEquals("5", views.rewardCountView.text.toString())
        assertEquals(View.VISIBLE, views.rewardCountView.visibility)
        assertEquals(View.GONE, views.timeView.visibility)
    }

    @Test
    fun rewardClaimedHalfAnHourAgoCountsDownTheRest() {
        // The claim is dated 1,800,000 ms ago, so 7,200,000 - 1,800,000 = 5,400,000 ms remain,
        // which is 1:30:00. The time spent by the test itself pushes the display just under that.
        context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE).edit()
            .putLong("rewardIcon", System.currentTimeMillis() - 30 * 60_000L).commit()
        timer.setViews(views)
        timer.setConfig(config)

        // While the cooldown runs, the timer reports false once.
        assertEquals(listOf(false), readiness)
        assertEquals(View.VISIBLE, views.timeView.visibility)
        // 2 h less 30 min, give or take the second the test takes
        assertEquals("1:29:", views.timeView.text.toString().take(5))
    }

    @Test
    fun disabledRewardNeverTellsTheWall() {
        timer.setViews(views)
        timer.setConfig(IxbeNiaConfig(rewardEnabled = false, rewardAmount = 5, rewardIntervalHours = 2))

        // A disabled reward never calls setAdLoading.
        assertEquals(emptyList<Boolean>(), readiness)
    }

    @Test
    fun tappingTheReadyTileClaimsTheRewardAndStartsTheNextCooldown() {
        // Only the config is set on the timer; the adapter supplies the tile the click goes
        // through.
        timer.setConfig(config)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = IxbeNiaAdapter(activity, config, IxbeNiaData(), null, timer)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 3) as IxbeNiaViewHolder

        ClickActionListener(holder, 6).onClick(View(activity))

        // The engine is told the amount, the wall's tile turns to its countdown, and the claim
        // time is kept for the next start.
        assertEquals("{\"amount\":5}", claims.single())
        // The timer first reports true because nothing had been claimed, then false once the claim
        // starts the cooldown.
        assertEquals(listOf(true, false), readiness)
        val claimedAt = context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE).getLong("rewardIcon", -1L)
        // The stored claim time must be no older than a minute, which shows it was written during
        // this test.
        assertTrue(System.currentTimeMillis() - claimedAt < 60_000L)
        // The claim dialog's text is the amount after "+ ", with a trailing space.
        assertEquals("+ 5 ", adapter.progressDialog!!.textView.text.toString())

        // A second tap during the cooldown claims nothing.
        ClickActionListener(holder, 6).onClick(View(activity))
        // The second click comes while the cooldown runs, so the claim list still holds one entry.
        assertEquals(1, claims.size)
    }

    /**
     * Only setAdLoading and onConfigReceived record anything; every other callback does nothing or
     * returns false.
     */
    private class Listener(val readiness: MutableList<Boolean>, val claims: MutableList<String>) : IxbeNiaView.IxbeNiaCallback {
        override fun isAdAvailable() = false
        override fun setAdLoading(loading: Boolean) { readiness += loading }
        override fun onIxbeNiaShown() = Unit
        /**
         * toString() on the JSONObject gives the compact form the claim assertion compares, or
         * "null" when config is null.
         */
        override fun onConfigReceived(config: JSONObject?) { claims += config.toString() }
        override fun onBannerAttached(bannerContainer: ViewGroup?) = Unit
        override fun onHeaderShown() = Unit
        override fun onRewardsReceived(rewards: HashMap<*, *>, videos: HashMap<*, *>) = false
        override fun onHeaderHidden() = Unit
        override fun onHasContent(hasMiniGames: Boolean) = Unit
        override fun onProviderChanged(provider: String?) = Unit
        override fun onIxbeNiaClosed() = Unit
    }
}
