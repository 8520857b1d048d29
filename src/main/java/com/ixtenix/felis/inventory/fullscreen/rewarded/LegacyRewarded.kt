/*
 * Configures the rewarded full-screen inventory on FullScreenInventoryBase. It sets the auto-load
 * triggers, which include a finished show, derives a load delay from the rewarded cooldown, sets
 * the RewardedVideo scene and passes load and show to the rewarded provider calls.
 */
package com.ixtenix.felis.inventory.fullscreen.rewarded

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import sdk.felis.ads.provider.AdProvider
import sdk.felis.ads.provider.ProvidedLoadCallback
import sdk.felis.ads.provider.ProvidedShowCallback
import sdk.felis.api.inventory.Event
import sdk.felis.api.inventory.rewarded.Rewarded
import java.util.Calendar

    internal class LegacyRewarded : FullScreenInventoryBase(), Rewarded {

        // Fallback load cooldown of five minutes when no rewarded config is present.
        private val timeoutMillis: Long = 5 * 60 * 1000L

        override val autoLoadEventSet: Set<Event> = setOf(
            Event.OnResume,
            Event.OnLoadFailed,
            Event.OnShowFinish,
        )

        override val isAutoLoadEnabled: Boolean
            get() = loadTimes.lastLoadTime + (ads?.rewarded?.cooldown ?: 0) - loadTimes.lastCheckTime > 0

        /**
         * Reads now from the system clock through Calendar rather than currentTime, and uses
         * timeoutMillis only when no rewarded config exists. Negative results are clamped to 0.
         */
        override suspend fun loadDelay(): Long =
            loadTimes.lastLoadTime.remaining(
                spanMillis = ads?.rewarded?.cooldown ?: timeoutMillis,
                timeMillis = Calendar.getInstance().timeInMillis,
            ).coerceAtLeast(minimumValue = 0)

        override val showCooldown: Long
            get() = 0

        override fun Session.updateSession() {
            session.scene = Session.Scene.RewardedVideo
        }

        override
        fun AdProvider.fetchAd(activity: Activity?, callback: ProvidedLoadCallback): Unit? =
            adProvider?.loadRewarded(activity ?: return null, callback)

        override
        fun AdProvider.showAd(activity: Activity?, callback: ProvidedShowCallback): Unit? =
            adProvider?.showRewarded(activity ?: return null, callback)
    }
