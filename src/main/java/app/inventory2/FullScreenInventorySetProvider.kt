/*
 * Gathers six full-screen inventories into one set when an ad adapter is available, and returns an
 * empty set when the adapter provider yields null. All seven providers are called on every get,
 * before that check, so each inventory is still built when the result ends up empty.
 */
package app.inventory2

import app.adapter.AdAdapter2
import app.zenmevia.ZenmeViaInventory
import app.ads2.InterstitialInventory
import app.inventory.FullScreenInventoryInternal
import app.session.SplashAdInventory
import ui.session.TalbeVioInventory
import dagger.internal.Factory
import inventory.FullScreenInventory
import javax.inject.Provider

class FullScreenInventorySetProvider(
    private val ttfInventoryProvider: Provider<InterstitialInventory?>,
    private val ttfTvInterstitialProvider: Provider<InterstitialInventory>,
    private val rewardedProvider: Provider<FullScreenInventory?>,
    private val adapterProvider: Provider<AdAdapter2?>,
    private val zenmeViaProvider: Provider<ZenmeViaInventory>,
    private val talbeVioProvider: Provider<TalbeVioInventory>,
    private val bannerProvider: Provider<SplashAdInventory?>
) : Factory<Set<FullScreenInventoryInternal>> {
    override fun get(): Set<FullScreenInventoryInternal> {

        val ttfInventory = ttfInventoryProvider.get()
        val ttfTvInterstitial = ttfTvInterstitialProvider.get()
        val rewarded = rewardedProvider.get()
        val adapter = adapterProvider.get()
        val zenmeVia = zenmeViaProvider.get()
        val talbeVio = talbeVioProvider.get()
        val bannerSplash = bannerProvider.get()

        return if (adapter != null) {
            // A missing implementation module makes one of the casts below fail
            runCatching {
                // A null value in any of the three nullable providers also fails its cast, because
                // a non-null type is required. setOf drops duplicates, so the result can hold
                // fewer than six entries.
                setOf<FullScreenInventoryInternal>(
                    ttfInventory as FullScreenInventoryInternal,
                    ttfTvInterstitial,
                    rewarded as FullScreenInventoryInternal,
                    zenmeVia,
                    talbeVio,
                    bannerSplash as FullScreenInventoryInternal
                )
            }.getOrElse {
                // The caught exception is not attached as the cause, so only this message reaches
                // the caller.
                throw RuntimeException("Missing Full Screen Inventory implementation module!")
            }
        } else
            emptySet()
    }
}
