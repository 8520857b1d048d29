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

    // The config names the strategy by its id ("best-rank"); an unknown id, like no strategy
    // configured, reaches the else branch below.
    val strategyType =
        if (type != null) {
          AdDisplayStrategies.fromValue(type)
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
