/*
 * Feeds the safe-area flow into banner margins only while the activity is started, restarting
 * collection on each return; the call suspends until destruction.
 */
package app.felis.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixtenix.felis.MainActivity

suspend fun MainActivity.setupBannerSafeArea() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        displayObstructions.getSafeAreaFlow().collect(
            BannerMarginCollector(this@setupBannerSafeArea)
        )
    }
}
