/*
 * Turns a display strategy config into a strategy object. A name that
 * AdDisplayStrategies.fromValue maps to BEST_RANK gives a DefaultBannerConfig built from the
 * shared result store and the config's base delay and retry count. Any other name, or a missing
 * one, gives null.
 */
package app.ads.display

import ads.markers.LoggerProvider
import ads.results.AdUnitResultStore
import banner.ads.DefaultBannerConfig
import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import java.util.Objects
import strategies.AdDisplayRegistry
import strategies.AdDisplayStrategy

class AdDisplayStrategyResolver(private var zendaNexController: AdUnitResultStore) :
    AdDisplayRegistry {
    override fun getAdDisplayStrategy(dsConfig: NavidAdConfig.DisplayStrategyConfig): AdDisplayStrategy? =
        when (dsConfig.strategyName?.let { AdDisplayStrategies.fromValue(it) }) {
            AdDisplayStrategies.BEST_RANK -> DefaultBannerConfig(
                zendaNexController, dsConfig.baseDelayMs, dsConfig.maxRetries
            )
            else -> null.also {
                Objects.requireNonNull(LoggerProvider.getLogger())
            }
        }
}
