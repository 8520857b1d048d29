/*
 * Supplies a CacheFile by constructing a CommonCacheFile from the registry's CacheRepository and
 * SendDiagnosticEvent on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function0

internal class CacheFileProvider(private val registry: ServicesRegistry) : Function0<CacheFile> {
    override fun invoke(): CacheFile {
        // Named arguments keep this wiring correct whatever the constructor's parameter order is.
        // Each call returns a new CommonCacheFile.
        return CommonCacheFile(
            cacheRepository = registry.resolveService(ServiceKey("", CacheRepository::class)) as CacheRepository,
            sendDiagnosticEvent = registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent
        )
    }
}
