package environment

/** The app graph's name for the device info built over the loaded system features. */
typealias SystemFeatures = app.ads.DeviceInfo2
