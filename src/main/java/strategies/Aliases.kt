package strategies

/** The display-strategy registry and strategy under the names app/ads/display/AdDisplayStrategyResolver imports. */
typealias AdDisplayRegistry = controller.AdDisplayRegistry
typealias AdDisplayStrategy = controller.ResultSlot
