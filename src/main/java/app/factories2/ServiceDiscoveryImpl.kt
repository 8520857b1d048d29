/*
 * Picks the base URL for app requests and remembers the one that worked. getBaseUrl prefers the
 * hostname stored in shared preferences and otherwise takes the first China or default host,
 * depending on region. createExecutor builds a priority list of the paid user's hostnames followed
 * by the regional defaults. Its onSelected callback stores the host that succeeded, so later
 * getBaseUrl calls return it until clear removes the stored value.
 */
package app.factories2

import android.content.Context
import android.content.SharedPreferences
import app.factories2.DefaultHostNames.CHINA_HOST_NAMES
import app.factories2.DefaultHostNames.DEFAULT_HOST_NAMES
import app.util4.RegionUtils
import configmodel.ServiceSettings
import fk.PaidUserState
import lifecycle2.LifecycleRegistry
import lx.Provider2

/**
 * This service discovery follows this logic:
 * - store the hostname from which a successful request was made
 * - when performing requests, try the paid user's hostnames first, followed by the default ones
 */
class ServiceDiscoveryImpl(
    private val context: Context,
    private val applicationState: LifecycleRegistry,
    private val prefs: Provider2<SharedPreferences>,
) : ServiceDiscovery {
    override fun getBaseUrl(): String =
        prefs.get().getString(APP_BASE_URL_PREF_KEY, null)
            ?: if (RegionUtils.isChina(context)) {
                CHINA_HOST_NAMES.first()
            } else {
                DEFAULT_HOST_NAMES.first()
            }

    override fun createExecutor(paidUserState: PaidUserState?): HostnamePriorityListExecutor =
        HostnamePriorityListExecutor(
            applicationState,
            (paidUserState?.hostnames.orEmpty() + (if (RegionUtils.isChina(context)) CHINA_HOST_NAMES else DEFAULT_HOST_NAMES)).toList(),
        ) { hostname ->
            with(prefs.get().edit()) {
                putString(APP_BASE_URL_PREF_KEY, hostname)
                // apply writes asynchronously, so the stored URL may reach disk after the executor
                // has returned.
                apply()
            }
        }

    /**
     * A null settings object or configUrl adds nothing, which leaves only the regional list.
     */
    override fun getAvailableServers(serviceUrls: ServiceSettings?): List<String> =
        listOfNotNull(serviceUrls?.configUrl) + if (RegionUtils.isChina(context)) CHINA_HOST_NAMES else DEFAULT_HOST_NAMES

    override fun clear() {
        with(prefs.get().edit()) {
            remove(APP_BASE_URL_PREF_KEY)
            apply()
        }
    }

    companion object {
        /**
         * The one key read by getBaseUrl, written by onSelected and removed by clear.
         */
        private const val APP_BASE_URL_PREF_KEY = "ServiceDiscovery.appBaseUrl"
    }
}
