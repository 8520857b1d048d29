/*
 * Sends a throwable to a crash reporter through a method found by reflection, but only when the
 * loaded config enables non-fatal reporting; a missing config counts as disabled.
 */
package selection

import app.ads.overlay.AppServices
import ads.config.ReflectionEventBridge
import ads.markers.LoggerProvider

suspend fun AppServices.reportNonFatalCrashCoroutine(throwable: Throwable) {
	val nonFatalCrashReportingEnabled = appContextService.loadConfig()?.navidadConfig?.nonFatalCrashReportingEnabled == true
	if (nonFatalCrashReportingEnabled) {
		LoggerProvider.getLogger().trace("[NonFatal crash]: Reporting to Bugsnag")
		runCatching {
			// Every failure, including errors while looking up the method, is caught here and only
			// logged, so none of them reaches the caller.
			ReflectionEventBridge.fallbackSendMethod.value.invoke(null, throwable)
		}.onFailure {
			if (it is ClassNotFoundException) {
				LoggerProvider.getLogger().debug("[NonFatal crash]: Bugsnag class couldn't be found")
			} else if (it is NoSuchMethodException) {
				LoggerProvider.getLogger().debug("[NonFatal crash]: Send method not found on Bugsnag class")
			} else {
				LoggerProvider.getLogger().debug("[NonFatal crash]: Failed sending non-fatal crash to Bugsnag")
			}
		}
	}
}
