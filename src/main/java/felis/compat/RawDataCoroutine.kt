package felis.compat

import app.ServiceLocator

/**
 * Must be called from a coroutine; reads raw data from the app's config.
 */
suspend fun getRawData() = ServiceLocator.instance.getConfig().getRawConfig()
