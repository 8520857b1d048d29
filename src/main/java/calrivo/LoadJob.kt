package calrivo

import com.ixtenix.felis.core.config.Config

/**
 * The return type is whatever getIxbeNiaConfig returns, and the call may suspend.
 */
suspend fun load(configApi: Config) = configApi.getIxbeNiaConfig()
