package store

/** The app graph's name for the advertising-id provider the build registers; null when none is. */
typealias StoreInfo = advertising.AdvertisingIdProvider?
