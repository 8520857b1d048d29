package ad.adapters

/**
 * What an adapter loads for: the ad provider that starts the load (ads.preload.BaseAdProvider hands
 * itself to AdAdapter.loadAd), passed on to the adapter's AdLoadCallbacks, which report the load's
 * end back to it.
 */
interface AdConfig
