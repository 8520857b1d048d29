package ads.adapter

/**
 * The loader that asked an adapter to show; the adapter hands it to its callback dispatcher
 * (AdListener2.onAdInfoChanged), which reports the load's outcome to it.
 */
interface AdLoader2
