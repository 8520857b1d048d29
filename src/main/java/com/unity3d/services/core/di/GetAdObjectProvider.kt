/*
 * Builds a CommonGetAdObject around the AdRepository resolved from the registry. A fresh wrapper
 * is made on every invoke, and AdRepository is also what ShowProvider resolves.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.GetAdObject
import kotlin.jvm.functions.Function0

internal class GetAdObjectProvider(private val registry: ServicesRegistry) : Function0<GetAdObject> {
    override fun invoke(): GetAdObject {
        return CommonGetAdObject(registry.resolveService(
            ServiceKey(
                "", AdRepository::class)) as AdRepository
        )
    }
}
