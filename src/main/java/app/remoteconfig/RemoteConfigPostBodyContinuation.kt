/*
 * Builds the request body in a fixed order: installed apps for the config entries, then push
 * state, user data and app data from RemoteConfigPostBody.
 */
package app.remoteconfig

import com.ixtenix.felis.core.config.dto.PostBodyData
import kotlinx.coroutines.withContext

/**
 * Collects installed apps, push state, user data and app data into the request body.
 */
class RemoteConfigPostBodyContinuation(private val postBody: RemoteConfigPostBody) {
    suspend operator fun invoke(): PostBodyData {
        val list = postBody.config.getEntries()
        // Null entries become an empty list, so getApps always receives a list.
        val experimentList = list ?: emptyList()
        val installedApps = postBody.installedApps;
        val installed = withContext(installedApps.dispatcher) {
            installedApps.getApps(experimentList)
        }
        val pushState = postBody.getPushState();
        val userData = postBody.getUserData();
        val appData = postBody.getAppData();
        return PostBodyData(installed, pushState, userData, appData)
    }
}
