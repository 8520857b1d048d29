/*
 * Checks the AdMob banner's size choices against the display details and safe area that the app
 * info service reports. An AdmobBannerAdapter picks FIT_PARENT only on an unfolded display with
 * smart banners on and without the "dAB" payload entry; every other case picks NORMAL.
 * AdHelper.getAdSize takes the screen's shorter side, minus two safe-area insets, as the adaptive
 * width, and returns the fixed BANNER otherwise. The 360 by 640 dp mdpi qualifier makes one dp
 * equal one pixel.
 */
package ads.admob3

import ads.admob2.AdHelper
import ads.model.AppInfoProvider
import ads.size.BannerSize2
import app.ads.overlay.AppServices
import com.google.android.gms.ads.AdSize
import display.DisplayInfo
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import obstructions.DisplayObstructions.SafeArea
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The AdMob banner's size rules read the app context service's display details:
 * its banner settings (smart banners on, an unfolded foldable keeps the fixed size) and its safe
 * area, whose side insets the adaptive width leaves out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AdmobBannerSettingsTest {

    // The app context service answers its display details and safe area as AppContextService does.
    private fun services(display: DisplayInfo, safeArea: SafeArea = SafeArea(0, 0, 0, 0)): AppServices {
        // getDeviceInfo answers with the display, getAdRequest with the safe area, and default
        // methods run their own bodies, so any default built on those two getters sees these
        // values.
        val appInfo = Proxy.newProxyInstance(AppInfoProvider::class.java.classLoader, arrayOf(AppInfoProvider::class.java)) { proxy, method, args ->
            when {
                method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
                method.name == "getDeviceInfo" -> display
                method.name == "getAdRequest" -> safeArea
                else -> null
            }
        } as AppInfoProvider
        // The app info service goes in the fourth slot; every other service is null.
        return AppServices(null, null, null, appInfo, null, null)
    }

    @Test
    fun bannerFillsItsParentOnlyWithSmartBannersOnAFoldedOrPlainDisplay() {
        val context = RuntimeEnvironment.getApplication()
        // The settings map and payload are passed straight to the adapter; a test can add a
        // payload entry to change the answer.
        fun size(display: DisplayInfo, payload: Map<String, Any?> = emptyMap()) =
            AdmobBannerAdapter(null, mapOf("aUI" to "banner"), payload, false, services(display)).getBannerSize(context)

        assertEquals(BannerSize2.FIT_PARENT, size(DisplayInfo(isFolded = false, isSmartBannerEnabled = true)))
        assertEquals(BannerSize2.NORMAL, size(DisplayInfo(isFolded = true, isSmartBannerEnabled = true)))
        assertEquals(BannerSize2.NORMAL, size(DisplayInfo(isFolded = false, isSmartBannerEnabled = false)))
        // The "dAB" payload entry set to "true" turns the fit-parent answer back to NORMAL.
        assertEquals(BannerSize2.NORMAL, size(DisplayInfo(isFolded = false, isSmartBannerEnabled = true), mapOf("dAB" to "true")))
    }

    @Test
    fun adaptiveWidthIsTheShorterSideLessTheSafeAreaSides() {
        val context = RuntimeEnvironment.getApplication()

        // The shorter side is 360 dp; taking off the safe area's last two insets, 8 and 12, leaves
        // 360 - 8 - 12 = 340, hence AdSize(340, 50).
        assertEquals(AdSize(340, 50), AdHelper.getAdSize(context, services(DisplayInfo(false, true), SafeArea(0, 0, 8, 12)), false))
        // A folded display gets the fixed BANNER size.
        assertEquals(AdSize.BANNER, AdHelper.getAdSize(context, services(DisplayInfo(true, true)), false))
        // With the last argument true, the fixed BANNER comes back even on an unfolded display
        // with smart banners on.
        assertEquals(AdSize.BANNER, AdHelper.getAdSize(context, services(DisplayInfo(false, true)), true))
    }
}
