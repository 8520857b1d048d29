/*
 * Produces a ClearCache by building a CommonClearCache from the same two registry lookups that
 * CacheFileProvider uses.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0

internal class ClearCacheProvider(private val registry: ServicesRegistry) : Function0<ClearCache> {
    override fun invoke(): ClearCache {
        // The dependencies are bound by parameter name, so reordering these lines does not change
        // which value goes where.
        return CommonClearCache(
            cacheRepository = registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        )
    }
}
