package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import configmodel.AppSettings
import configmodel.ConfigEntry
import configmodel.ConfigState
import configmodel.ConnectivitySettings
import configmodel.CountrySelector
import configmodel.DeviceSettings
import configmodel.NotificationConfig
import configmodel.PrivacySettings
import configmodel.RefreshReason
import configmodel.RequestInfo
import configmodel.ReportingSettings
import configmodel.ServiceSettings
import configmodel.SessionSettings
import configmodel.UiConfig
import configmodel.UserSettings

/**
 * Settings getters suspend. refresh does not, and its outcome is seen through getConfigState.
 */
interface Config {
    suspend fun getRawConfig(): String

    /**
     * The reason may be omitted and defaults to null.
     */
    fun refresh(reason: RefreshReason? = null)

    fun getConfigState(): LiveData<ConfigState>

    suspend fun getConnectivitySettings(): ConnectivitySettings

    suspend fun getAds(): Ads

    suspend fun getDeviceSettings(): DeviceSettings

    suspend fun getPrivacySettings(): PrivacySettings

    suspend fun getAppSettings(): AppSettings

    suspend fun getServiceSettings(): ServiceSettings

    suspend fun getTimestamp(): Long

    /**
     * The server's time in ms from the last config response, null while none has been received.
     */
    suspend fun getServerTime(): Long?

    /**
     * Exposes the result of [block], run against this config, as [LiveData].
     */
    fun <T> liveData(block: suspend (Config) -> T): LiveData<T>

    /**
     * Suspends like the other getters, so callers need a coroutine.
     */
    suspend fun getEntries(): List<ConfigEntry>

    suspend fun getReportingSettings(): ReportingSettings

    suspend fun getSessionSettings(): SessionSettings

    suspend fun getUserSettings(): UserSettings

    suspend fun getIxbeNiaConfig(): IxbeNiaConfig

    /**
     * Null while no config response has been received.
     */
    suspend fun getRequestInfo(): RequestInfo?

    /**
     * The country selection the remote config names; this version's config response carries no
     * such section, so none is known.
     */
    suspend fun getCountrySelector(): CountrySelector? = null

    /**
     * The notification settings the remote config names; this version's config response carries
     * no such section, so none is known and no reminder scope is disabled.
     */
    suspend fun getNotificationConfig(): NotificationConfig? = null

    /**
     * The engine's host lists the remote config names (app/remoteconfig/ConfigImpl reads them);
     * none by default.
     */
    suspend fun getUiConfig(): UiConfig? = null
}
