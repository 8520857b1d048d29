/*
 * Groups the persistence, legislation, analytics, ad provider, ad and network services into one
 * object, which the Pangle banner adapter receives. It also offers a helper that measures the
 * usable screen width for an activity. computeSideInset takes the display safe area and, in
 * landscape only, widens its left and right insets. It then subtracts those insets from the full
 * display width in pixels.
 */
package presentation

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import app.fill.TaskScheduler
import app.inventory.ComponentRegistry
import app.inventory.InventoryConfigManager
import app.inventory.InventoryEnvironment
import app.inventory.ResultHandler
import app.inventory.SdkBridge
import app.media.util2.AppUtils
import kotlin.math.roundToInt
import obstructions2.DisplayObstructions
import obstructions2.ObstructionsProvider

class AppServices(
    @JvmField val persistenceService: InventoryConfigManager,
    @JvmField val legislationService: SdkBridge,
    @JvmField val analyticsService: ResultHandler,
    @JvmField val adProviderService: ComponentRegistry,
    @JvmField val adService: InventoryEnvironment,
    @JvmField val networkService: TaskScheduler,
) {
    /** The scheduler, whose scope the Smaato adapters (app/smaato) start their loads on. */
    val scopeProvider: TaskScheduler get() = networkService

    override fun toString(): String =
        "AppService [" +
            "PersistenceService - {}, " +
            "LegislationService - {}, " +
            "AnalyticsService - {}," +
            "AdProviderService - {}" +
            "]"

    companion object {
        /**
         * Compute the screen width left between the side insets.
         * In landscape, 15% of the screen width is added to each side inset.
         *
         * @param activity the current activity
         * @return the screen width without the side insets
         */
        fun computeSideInset(activity: Activity): Int {
            val obstructions: DisplayObstructions = ObstructionsProvider.forActivity(activity)
            val orientation = activity.getResources().configuration.orientation
            val safeArea = obstructions.safeArea.value
            // Width comes from the system resources and so covers the whole display, while
            // orientation comes from the activity's own configuration; the safe-area insets are
            // treated as pixels, since the dp extra is converted with dpToPx before being added.
            val screenWidthDp = AppUtils.pxToDp(Resources.getSystem().displayMetrics.widthPixels)
            // Example: a display 800 dp wide gives 0.15 × 800 = 120 dp per side; 810 dp gives
            // 121.5, which roundToInt rounds up to 122.
            val contentSizeDp = (screenWidthDp * 0.15).roundToInt()
            val sideInsets: DisplayObstructions.SafeArea
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sideInsets =
                    DisplayObstructions.SafeArea(
                        top = safeArea.top,
                        bottom = safeArea.bottom,
                        right = safeArea.right + AppUtils.dpToPx(contentSizeDp),
                        left = safeArea.left + AppUtils.dpToPx(contentSizeDp),
                    )
            } else {
                sideInsets =
                    DisplayObstructions.SafeArea(
                        top = safeArea.top,
                        bottom = safeArea.bottom,
                        right = safeArea.right,
                        left = safeArea.left,
                    )
            }
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // Example in portrait: a display 1080 px wide with 40 px insets on each side returns
            // 1080 − 80 = 1000. Landscape also subtracts 2 × dpToPx(contentSizeDp).
            return screenWidth - (sideInsets.left + sideInsets.right)
        }
    }
}
