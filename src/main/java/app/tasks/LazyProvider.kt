/*
 * Bundles many small deferred computations into one Function0 whose behaviour is picked by the
 * kind code given at construction. Each invoke casts target to the type that kind expects and runs
 * one branch, which returns a value, Unit or null. The pair is fixed once built, so an instance
 * repeats the same work on every call, and a target of the wrong type fails at the cast.
 */
package app.tasks

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineHbBannerAdapter
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback
import com.ixtenix.talkingtomtimerush.R
import org.slf4j.MarkerFactory
import app.ads.EnvironmentInfoImpl
import app.ads.init.SplashAdController
import app.ads.init.LorneTiaLog
import app.errorreporting.BugsnagErrorReporting
import app.errorreporting.CoreComponentImpl
import app.ServiceLocator
import ads.admob3.AdmobBannerAdapter
import ads.admob3.AdmobIbaConfigurator
import ads.admob3.AdmobNativeAdapter
import ads.amazon.AmazonHbRewardedAdapter
import externallinks.ViewModelFactory
import app.renderer.common.TrackingEvent
import paging.PageSource
import providers.ViewModelCreator
import utils.getPackageInfoCompat
import app.zenvavex.VastInventoryRenderer

public class LazyProvider(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> ComponentActivity.j(target as ComponentActivity)
            1 -> {
                target as IxbeNiaBindingImpl
                // Clears the reward flag before telling ixbeNia, if present, that its status is
                // now false with an empty message.
                target.rewardAvailable.set(false)
                val ixbeNia = target.ixbeNia
                if (ixbeNia != null) ixbeNia.updateStatus(false, "")
                Unit
            }
            2 -> {
                target as EnvironmentInfoImpl
                try {
                    val pInfo = target.context.packageManager.getPackageInfoCompat(
                        target.context.packageName
                    )
                    // From API 28 the long version code is returned; older releases give the int
                    // versionCode widened to Long, so 42 becomes 42L.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode else pInfo.versionCode.toLong()
                } catch (e: Exception) {
                    // Falls back to version code 1 when the package info can't be read.
                    MarkerFactory.getMarker("EnvironmentInfo")
                    1L
                }
            }
            3 -> {
                target as BugsnagErrorReporting
                // Any exception while building the component is swallowed, and this branch then
                // yields null.
                runCatching {
                    CoreComponentImpl(ServiceLocator.getDataStore())
                }.getOrNull()
            }
            4 -> {
                target as SplashAdController
                LorneTiaLog.log("Splash ad loaded")
                // Completes the pending deferred once and clears the field, so a later invoke
                // finds null and does nothing.
                target.showDeferred?.apply {
                    complete(Unit)
                    target.showDeferred = null
                }
                Unit
            }
            5 -> target as PageSource
            6 -> {
                target as ShowCaseFragment
                val creator = ViewModelCreator(target, 6)
                val factory = ViewModelFactory(creator)
                // The provider is scoped to the fragment, so an existing ShowCaseViewModel is
                // reused and the factory runs only when none exists yet.
                ViewModelProvider(target, factory).get(ShowCaseViewModel::class.java)
            }
            7 -> {
                target as AdmobBannerAdapter
                // Each invoke builds a new configurator; kinds 7 and 8 differ only in the adapter
                // type they cast to.
                AdmobIbaConfigurator(target.appServices, "AdMob")
            }
            8 -> {
                target as AdmobNativeAdapter
                AdmobIbaConfigurator(target.appServices, "AdMob")
            }
            9 -> {
                target as AmazonHbRewardedAdapter
                target.adInfo
                    ?.bidders
                    ?.let { bidders ->
                        val iterator = bidders.listIterator(bidders.size)
                        // Walks the bidders from last to first, so the last match wins: for [A, B,
                        // C] where A and C match, C is returned; the result is null if adInfo or
                        // bidders is null or nothing matches.
                        while (iterator.hasPrevious()) {
                            val previous = iterator.previous()
                            if (previous.matches(target.adUnitName, target)) return@let previous
                        }
                        null
                    }
            }
            10 -> {
                target as BidmachineHbBannerAdapter
                target.adInfo
                    ?.bidders
                    ?.let { bidders ->
                        val iterator = bidders.listIterator(bidders.size)
                        // Same reverse search as kind 9, for a banner adapter.
                        while (iterator.hasPrevious()) {
                            val previous = iterator.previous()
                            if (previous.matches(target.adUnitName, target)) return@let previous
                        }
                        null
                    }
            }
            11 -> {
                target as FullscreenRendererActivity
                val receiver = target.getResultReceiver()
                // Result code 6 corresponds to TrackingEvent.CLOSED.
                TrackingEvent.CLOSED
                // The result is sent before the activity closes, so the receiver hears of it
                // first.
                receiver.send(6, null)
                target.close()
                Unit
            }
            else -> {
                // Every kind outside 0 to 11 lands here and must carry a VastInventoryRenderer;
                // the lookup returns the player view found under its root view.
                target as VastInventoryRenderer
                target.rootView.findViewById<VideoPlayerWithAdPlayback>(R.id.videoPlayerWithAdPlayback)
            }
        }
    }
}
