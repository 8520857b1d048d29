package environment

/** The app graph's name for the advertising-id manager. */
typealias DeviceDetails = app.ads.AdvertisingIdInfoManager
