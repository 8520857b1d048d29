/*
 * Declares a remote-config source: initialize it, read parsed or raw config, request refreshes,
 * and observe ConfigState as LiveData.
 */
package com.ixtenix.felis.core.config

import androidx.lifecycle.LiveData
import configmodel.ConfigState
import configmodel.RefreshReason
import configmodel.RemoteConfigData

interface RemoteConfigRepository {
    suspend fun getRemoteConfig(): RemoteConfigData

    suspend fun getRawConfig(): String

    fun refresh(reason: RefreshReason? = null)

    fun getConfigState(): LiveData<ConfigState>

    fun initialize()
}
