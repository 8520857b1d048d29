package com.ixtenix.engine.ixbenia

import ads4.AdsApi
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.callbacks3.IxbeNiaBindingProvider
import app.component.ServiceLocator
import app.di2.IxbeNiaGridAds
import app.di5.ActivityProvider
import app.inject.ActivityRef
import app.messaging.EngineMessenger
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.felis.ads.nat.NativeAd
import com.ixtenix.felis.ixbenia.IxbeNiaView
import com.ixtenix.inventory.api.core.AdIconData
import java.util.HashMap
import javax.inject.Provider
import navigation.NavigationHub
import navigation.NavigationHub.Companion.unused
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J88: the engine calls the game-wall binding that the activity graph's provider builds; answers go
// back as IxbeNiaPlugin messages.
@RunWith(RobolectricTestRunner::class)
class GameWallBindingTest {
    private val sent = mutableListOf<Pair<String, String>>()
    private val engine = object : EngineMessenger {
        override fun onBindingReady() = Unit
        override fun onViewReady() = Unit
        override fun sendMessage(objectName: String, methodName: String, data: String) { sent += methodName to data }
    }

    private var callback: IxbeNiaView.IxbeNiaCallback? = null
    private val calls = mutableListOf<String>()
    private val wall = object : IxbeNiaView {
        override fun load(arg: FragmentActivity) = Unit
        override fun setLoading(loading: Boolean) { calls += "setLoading $loading" }
        override fun loadConfiguration(configuration: String) { calls += "loadConfiguration $configuration" }
        override fun setProviderId(providerId: String, disabled: Boolean) = Unit
        override fun showDialog() = Unit
        override fun setCallback(ixbeNiaCallback: IxbeNiaView.IxbeNiaCallback) { callback = ixbeNiaCallback }
        override fun setAdProviderId(adProviderId: String) = Unit
        override fun show() { calls += "show" }
        override fun start() { calls += "start" }
        override fun hide(userInitiated: Boolean) { calls += "hide $userInitiated" }
    }

    // The ad network has one native ad and two icon ads.
    private val nativeAd = object : NativeAd {
        override fun load(onLoadSuccess: () -> Unit, onLoadFailure: () -> Unit) = onLoadSuccess()
        override fun show(callback: (String, Boolean) -> Unit, dispatch: (String) -> Any?, switchFunction: (String) -> Any?, params: HashMap<*, *>) =
            callback("house", false)
    }
    private val grid = object : IxbeNiaGridAds {
        override val ixbeNiaIconData = listOf(AdIconData("a1", "http://icons/1.png", "One"), AdIconData("a2", "http://icons/2.png", "Two"))
        override fun load(arg: android.content.Context) = Unit
        override fun load(onLoad: () -> Unit, onFail: () -> Unit) = onLoad()
        override fun show(onShown: (String) -> Unit, onReward: (String, Boolean) -> Unit, onError: (String) -> Unit) = true
        override suspend fun awaitReady() = true
        override fun release() = Unit
    }
    private val ads = unused<AdsApi> { name -> mapOf("getNativeAd" to nativeAd, "getIxbeNiaGrid" to grid)[name] }
    private val billing = unused<BillingBinding> { name -> if (name == "isPaidUser") false else null }

    private fun binding(view: IxbeNiaView?): IxbeNiaBinding {
        ServiceLocator.instance = NavigationHub()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return IxbeNiaBindingProvider(
            ActivityProvider(ActivityRef.of(activity)), Provider { engine }, Provider { billing }, Provider { ads }, Provider { view },
        ).get() as IxbeNiaBinding
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun engineStartsShowsTheWallAndGetsIconAdsAndRewards() {
        val binding = binding(wall)
        binding.StartPublisher("{\"minigames\":[]}")
        binding.ShowIxbeNia()
        binding.LoadIxbeNiaIconAds()
        idle()
        assertEquals(listOf("start", "loadConfiguration {\"minigames\":[]}", "show"), calls)
        assertEquals(
            "OnIxbeNiaIconAdsLoaded" to "[{\"adId\":\"a1\",\"iconUrl\":\"http://icons/1.png\",\"name\":\"One\"},{\"adId\":\"a2\",\"iconUrl\":\"http://icons/2.png\",\"name\":\"Two\"}]",
            sent.single(),
        )

        // The wall opens: a native ad loads and backs one reward.
        val wallCallback = callback!!
        wallCallback.onIxbeNiaShown()
        assertTrue(wallCallback.isAdAvailable())
        assertTrue(wallCallback.onRewardsReceived(hashMapOf("coins" to 5), hashMapOf<String, Any>()))
        assertEquals("OnRewardClaim" to "{\"coins\":5}", sent.last())
        assertFalse(wallCallback.isAdAvailable())
        assertFalse(wallCallback.onRewardsReceived(hashMapOf("coins" to 5), hashMapOf<String, Any>()))

        wallCallback.onIxbeNiaClosed()
        assertEquals("OnIxbeNiaClose" to "", sent.last())
    }

    @Test
    fun withoutAWallShowCancelsTheEnginesDialog() {
        val binding = binding(null)
        binding.ShowIxbeNia()
        idle()
        assertEquals(listOf("_NativeDialogCancelled" to ""), sent)
    }
}
