/*
 * Creates a CommonGetIsFileCache from the registry's CacheRepository and SendDiagnosticEvent, the
 * same pair that CacheFileProvider and ClearCacheProvider use.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0

internal class GetIsFileCacheProvider(private val registry: ServicesRegistry) : Function0<GetIsFileCache> {
    override fun invoke(): GetIsFileCache {
        // Both dependencies are resolved inside the constructor call. Kotlin evaluates arguments
        // in source order, so the cache repository lookup runs first.
        return CommonGetIsFileCache(
            cacheRepository = registry.resolveService(
                ServiceKey("", CacheRepository::class)) as CacheRepository,
            sendDiagnosticEvent = registry.resolveService(
                ServiceKey("", SendDiagnosticEvent::class)
            ) as SendDiagnosticEvent
        )
    }
}
