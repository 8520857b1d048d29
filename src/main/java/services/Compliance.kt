package services

import app.ServiceLocator
import app.ads.EnvironmentInfo
import com.ixtenix.compliance.api.Compliance

/** The app's compliance service, as the engine bindings reach it: the one the app graph holds. */
val compliance: Compliance
    get() = ServiceLocator.instance.getCompliance()

/** The app's environment info (device, advertising id), as the engine bindings reach it. */
val installedAppsProvider: EnvironmentInfo
    get() = ServiceLocator.instance.getEnvironmentInfo()
