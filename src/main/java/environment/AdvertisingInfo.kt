package environment

/** The app graph's name for the list of installed apps (the uid chain asks them for a shared uid). */
typealias AdvertisingInfo = com.ixtenix.felis.core.info.InstalledAppsProvider
