/*
 * Tests the splash path of LorneTiaAds with a splash network, defined here, whose show counts
 * itself and reports a close at once. Config and Session are dynamic proxies that answer by method
 * name. progressOfAStart loads the ad, then collects every value showSplashAd sends into a produce
 * channel and returns that list. Both tests expect the single value 1f; only a session that is not
 * the first reaches show.
 */
package lornetia

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.splash.SplashFullScreenAds
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.felis.core.session.Session
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start flow's splash ad (LorneTiaAds): loaded at start, waited for while progress is reported, shown on a resumed activity. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    /**
     * Only show increments this. JUnit makes a new instance for each test, so each test starts
     * from 0.
     */
    private var shown = 0

    /**
     * Every call on the proxy returns answer(method name) and ignores the arguments, so a name
     * that answer doesn't handle gets null. reified lets T::class.java be read at run time.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    /** A network that fills at once and whose ad is closed as soon as it shows. */
    private val splashAd = object : SplashFullScreenAds {
        override fun load(arg: Context) = Unit
        // Fills synchronously and never calls onFail.
        override fun load(onLoad: () -> Unit, onFail: () -> Unit) = onLoad()
        override fun show(onShown: (String) -> Unit, onClosed: (String, Boolean) -> Unit, onShowFailed: (String) -> Unit): Boolean {
            // Counts the show, then calls onClosed before returning, so the caller hears the close
            // inside its own show call.
            shown++
            onClosed("splash", true)
            return true
        }
        // Readiness is true at once, so any wait on it ends without delay.
        override suspend fun awaitReady() = true
        override fun release() = Unit
    }

    private fun progressOfAStart(firstSession: Boolean): List<Float> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only getAds is answered, with a splash that has a null first argument and a loadTimeout
        // of 3000.
        val config = fake<Config> { if (it == "getAds") Ads(splash = Splash(null, loadTimeout = 3000)) else null }
        val session = fake<Session> { if (it == "isFirstSession") firstSession else null }
        val ads = LorneTiaAds(activity, splashAd, config, session, Dispatchers.Default, billingEnabled = false)
        return runBlocking {
            ads.loadSplashAd()
            // The channel closes when showSplashAd returns, which ends toList. For example, a
            // start that sends only 1f gives listOf(1f).
            produce { ads.showSplashAd(this) }.toList()
        }
    }

    @Test
    fun aLoadedSplashAdIsShownOnceAndTheProgressEnds() {
        assertEquals(listOf(1f), progressOfAStart(firstSession = false))
        assertEquals(1, shown)
    }

    @Test
    fun theFirstSessionShowsNoSplashAd() {
        assertEquals(listOf(1f), progressOfAStart(firstSession = true))
        assertEquals(0, shown)
    }
}
