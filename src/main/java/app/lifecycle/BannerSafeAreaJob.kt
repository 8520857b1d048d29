package app.lifecycle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixtenix.felis.MainActivity
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.flow.FlowCollector
import obstructions2.DisplayObstructions

fun MainActivity.bannerSafeAreaJob() = BannerSafeAreaJob(activity = this)

/**
 * Keeps the banner host container's margins in line with the display's safe area.
 */
data class BannerSafeAreaJob(
    private val activity: MainActivity,
) {

    suspend operator fun invoke() {
        // The collection of safe-area updates runs while the activity is started, and starts again
        // on each later start.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.displayObstructions.safeArea.collect(BannerMarginCollector())
        }
    }

    private inner class BannerMarginCollector : FlowCollector<DisplayObstructions.SafeArea> {

        override suspend fun emit(value: DisplayObstructions.SafeArea) {
            val container = activity.bannerHostContainer
            // This cast assumes the container sits in a ConstraintLayout. Any other parent type
            // throws ClassCastException.
            val params = container.layoutParams as ConstraintLayout.LayoutParams

            val centerBanner = activity.resources
                .getBoolean(R.bool.felis_inventory_align_banners_absolute_center)

            // Horizontal insets are ignored when banners are aligned to the absolute center
            val left = if (centerBanner) 0 else value.left
            // For example, with insets left 40 and right 40, centered banners get 0 and 0, and
            // others get 40 and 40.
            val right = if (!centerBanner) value.right else 0

            params.setMargins(
                left,
                value.top,
                right,
                value.bottom,
            )
            // Reassigning layoutParams makes the new margins take effect in the next layout pass.
            container.layoutParams = params
        }
    }
}
