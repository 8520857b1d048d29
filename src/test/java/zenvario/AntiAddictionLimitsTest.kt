package zenvario

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.StandIns
import org.junit.Rule
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import services.AnalyticsRegistry

/**
 * Found through ServiceLoader, as the play-time plug-in is, by the tests that hand it in (StandIns,
 * src/test/resources/standins/META-INF/services). It holds no limit and no pause until a test's own call sets one, and records what the app
 * asks it to show.
 */
class RecordingZenvaRio : ZenvaRio {
    override fun load(arg: Unit) {}
    override suspend fun isItemPriceExceedingLimit(price: Double) = false
    override suspend fun hasReachedMonthlyLimit(price: Double) = monthlyLimitReached
    override suspend fun isAdultAgeGroup() = false
    override fun showMessage(fragmentActivity: FragmentActivity, type: Int) { shown += "message $type" }
    override suspend fun getUserData(): ZenvaRioUserData? = null
    override suspend fun showAgeGate(activity: FragmentActivity) { shown += "age gate" }
    override suspend fun showLimitWarning(activity: FragmentActivity) { shown += "limit warning" }
    override suspend fun showRestriction(activity: FragmentActivity, restrictionReason: Boolean, iapId: String) {
        shown += "restriction $restrictionReason $iapId"
    }
    override fun showPrivacyDialog(fragmentActivity: FragmentActivity) { shown += "privacy" }
    override fun reportPurchase(fragmentActivity: FragmentActivity, isSuccess: Boolean, iapId: String) {}
    override fun observeStatusChanges() = null
    override fun observeAdultStatus() = paused

    companion object {
        var monthlyLimitReached = false
        val paused = MutableStateFlow(false)
        val shown = mutableListOf<String>()
    }
}

// J70: the play-time plug-in holds the game: its pause state keeps the resumed activity out of
// session tracking, the engine's scene changes show its message, and a buy over the spend limit
// fails for the engine with the plug-in's warning shown.
@RunWith(RobolectricTestRunner::class)
class AntiAddictionLimitsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule val standIns = StandIns()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
        RecordingZenvaRio.paused.value = false
        RecordingZenvaRio.monthlyLimitReached = false
        RecordingZenvaRio.shown.clear()
    }

    @Test
    fun pauseStateMessageAndSpendLimitReachTheGame() {
        // The plug-in has paused play and the month's spend limit is reached.
        RecordingZenvaRio.paused.value = true
        RecordingZenvaRio.monthlyLimitReached = true
        val main = app.startMainActivity()
        main.readyToReceiveMessages()

        val session = AnalyticsRegistry.session()
        assertFalse(session.isTracking)
        assertNull(session.scene)

        // The engine moves to another game scene.
        main.onGameTransition(3)

        // The engine's store buys a listed product.
        val store = main.getPurchaseManagerWrapper()
        store.startLoadingStoreDataWithType("""[{"id":"coins","type":"Consumable","removeAds":false}]""")
        store.startBuying("coins")
        idleUntil { UnityPlayer.sentMessages.any { it.method == "_OnBuyFail" } }
        assertEquals(listOf("{\"coins\":\"CANCELED\"}"), UnityPlayer.sentMessages.filter { it.method == "_OnBuyFail" }.map { it.message })
        idleUntil { RecordingZenvaRio.shown.size == 2 }
        assertEquals(listOf("message 3", "restriction false coins"), RecordingZenvaRio.shown)
    }
}
