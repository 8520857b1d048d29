package ixbenia

import com.ixtenix.felis.core.config.Config

internal class LoadConfigCoroutine(private val config: Config) {
    /**
     * Suspends until config.getIxbeNiaConfig() returns its result.
     */
    suspend fun load() = config.getIxbeNiaConfig()
}
