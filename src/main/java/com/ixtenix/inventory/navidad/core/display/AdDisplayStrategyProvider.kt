package com.ixtenix.inventory.navidad.core.display

import ads.markers.LoggerProvider
import ads.results.AdUnitResultStore
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import java.util.Objects
import strategy.AdDisplayRegistry
import strategy.AdDisplayStrategy
import strategy.BestRankDisplayStrategy

class AdDisplayStrategyProvider(var zendaNexController: AdUnitResultStore) : AdDisplayRegistry {

  override fun getAdDisplayStrategy(displayConfig: NavidAdConfig.DisplayConfig?): AdDisplayStrategy? {
    val type = displayConfig?.strategy

    // An unknown strategy name throws from findByName, so the else branch below is reached only
    // when no strategy is configured.
    val strategyType =
        if (type != null) {
          AdDisplayStrategies.findByName(type)
        } else {
          null
        }

    return when (strategyType) {
      // A new strategy instance is created on every call.
      AdDisplayStrategies.BEST_RANK -> BestRankDisplayStrategy(zendaNexController)

      else -> {
        // No display strategy matches the configuration
        Objects.requireNonNull(LoggerProvider.getInstance())
        null
      }
    }
  }
}
