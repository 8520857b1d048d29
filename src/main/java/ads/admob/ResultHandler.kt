/*
 * Handles one value passed to a callback, and the integer kind selects the handling. Each branch
 * casts both target and value to the types it expects. Kind 0 forwards a load error to a native
 * adapter's proxy, kind 1 reacts to a connectivity state, and any other kind applies a received
 * config.
 */
package ads.admob

import adapter.error.AdError2
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.ixbenia.IxbeNiaManager
import connectivity.ConnectivityState
import kotlinx.coroutines.launch
import usersupport.UserSupportImpl

/**
 * Callback shared by several handlers; [kind] selects how the received value is handled for [target].
 */
internal class ResultHandler(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val error = value as AdError2
                (target as NativeAdAdapter).proxy?.onError(error)
                return Unit
            }
            1 -> {
                val state = value as ConnectivityState
                val userSupport = target as UserSupportImpl
                // Only a connected state starts a sync. The sync is launched in the user support
                // scope, so the caller does not wait for it.
                if (state is ConnectivityState.ConnectivityConnected) {
                    userSupport.scope.launch { userSupport.syncPending() }
                }
                return Unit
            }
            else -> {
                val config = value as IxbeNiaConfig?
                val manager = target as IxbeNiaManager
                // A null config leaves the stored offers and connected apps unchanged, yet it
                // still replaces the stored config with null. Null lists inside a config become
                // empty ones.
                if (config != null) {
                    val offers = config.offers ?: emptyList()
                    val data = manager.data
                    data.offers = offers
                    data.connectedApps = config.connectedApps ?: emptyList()
                }
                manager.ixbeNiaConfig = config
                // The config's entries are its layout settings.
                val entries = config?.layoutSettings
                // A null config, or one with no layout settings, starts another config load when a
                // main scope exists. updateVisibility runs in every case.
                if (entries.isNullOrEmpty()) {
                    manager.mainScope?.launch { manager.loadConfig() }
                }
                manager.updateVisibility()
                return Unit
            }
        }
    }
}
