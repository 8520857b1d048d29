package controller;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

/**
 * Gives a unit's display its strategy for the config's display strategy
 * (app/ads/display/AdDisplayStrategyResolver), or null for a strategy it doesn't know.
 */
public interface AdDisplayRegistry {
    ResultSlot getAdDisplayStrategy(NavidAdConfig.DisplayStrategyConfig dsConfig);
}
