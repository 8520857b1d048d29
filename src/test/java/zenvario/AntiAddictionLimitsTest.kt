package zenvario

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.ixtenix.talkingtomtimerush.R
import com.unity3d.player.UnityPlayer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import services.AnalyticsRegistry

// The app's play-time plug-in (ZenvaRioImpl, found by the app's lookup) holds the game by the
// remote config's rules for the user's age group and mode.
@RunWith(RobolectricTestRunner::class)
class AntiAddictionLimitsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis()))
    private val month = SimpleDateFormat("yyyy-MM", Locale.US).format(Date(System.currentTimeMillis()))

    /** A minor in the "minor" mode: 50 an item, 200 a month, and today [interval] for [minutes] at most. */
    private fun config(interval: String, minutes: Int) = """{"revision":1,"ad":{"provider":"house"},"uid":"player-7",
        "user":{"zenvaRio":{"ageGroup":"8-15","mode":"minor"}},
        "zenvaRio":{"ageGroups":[{"type":"8-15","minAge":8,"maxAge":15}],
        "modes":[{"name":"minor","lowerLimit":50,"upperLimit":200,"resetHour":0,
        "rules":[{"date":"$today","maxMinutes":$minutes,"intervals":[$interval]}]}]}}"""

    private fun messages() = ShadowDialog.getShownDialogs().map { shadowOf(it as AlertDialog).message.toString() }

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun outsideTodaysPlayTimeAndOverTheMonthsSpendingTheGameIsHeld() {
        // Today's only play interval is empty, so play is over; the month's 200 are spent.
        val main = app.startMainActivity(config = config("""{"start":"00:00:00","end":"00:00:00"}""", 60))
        app.getSharedPreferences("zenvario", Context.MODE_PRIVATE).edit().putFloat("spent_$month", 200f).commit()
        main.readyToReceiveMessages()

        val session = AnalyticsRegistry.session()
        assertFalse(session.isTracking)
        assertNull(session.scene)

        // The engine moves to another game scene: the user is told play is over.
        main.onGameTransition(3)
        idleUntil { messages().isNotEmpty() }

        // The engine's store buys a listed product: the monthly limit is reached.
        val store = main.getPurchaseManagerWrapper()
        store.startLoadingStoreDataWithType("""[{"id":"coins","type":"Consumable","removeAds":false}]""")
        store.startBuying("coins")
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnBuyFail" } }
        assertEquals(listOf("{\"coins\":\"CANCELED\"}"), UnityPlayer.sentMessages.filter { it.method == "_OnBuyFail" }.map { it.message })
        idleUntil { messages().size == 2 }
        assertEquals(listOf(app.getString(R.string.zenvario_play_time_over), app.getString(R.string.zenvario_spend_limit)), messages())
    }

    @Test
    fun limitsPlayTimeAndAgeGroupFollowTheModesRules() = runBlocking {
        // Today's play interval spans the whole day, with an hour of play.
        val main = app.startMainActivity(config = config("""{"start":"00:00:00","end":"24:00:00"}""", 60))
        val zenvaRio = FelisZenvaRio
        assertFalse(zenvaRio.observeAdultStatus()!!.value)
        assertTrue(AnalyticsRegistry.session().isTracking)

        assertFalse(zenvaRio.isItemPriceExceedingLimit(50.0))
        assertTrue(zenvaRio.isItemPriceExceedingLimit(50.5))
        // A successful purchase counts towards the month; a failed one does not.
        assertFalse(zenvaRio.hasReachedMonthlyLimit(150.0))
        zenvaRio.reportPurchase(main, true, "chest")
        assertFalse(zenvaRio.hasReachedMonthlyLimit(40.0))
        zenvaRio.reportPurchase(main, false, "coins")
        assertFalse(zenvaRio.hasReachedMonthlyLimit(50.0))
        assertTrue(zenvaRio.hasReachedMonthlyLimit(50.01))

        assertFalse(zenvaRio.isAdultAgeGroup())
        assertEquals(ZenvaRioUserData("player-7", "8-15"), zenvaRio.getUserData())

        // The day's hour is played out.
        app.getSharedPreferences("zenvario", Context.MODE_PRIVATE).edit().putLong("played_$today", 60 * 60_000L).commit()
        assertTrue(zenvaRio.observeAdultStatus()!!.value)
    }

    @Test
    fun withoutAnAgeGroupThereAreNoLimits() = runBlocking {
        app.startMainActivity()
        val zenvaRio = FelisZenvaRio
        assertFalse(zenvaRio.observeAdultStatus()!!.value)
        assertFalse(zenvaRio.isItemPriceExceedingLimit(1000.0))
        assertFalse(zenvaRio.hasReachedMonthlyLimit(1000.0))
        assertNull(zenvaRio.getUserData())
    }
}
