/*
 * Builds an AndroidHandleOpenUrl around the Android Context held in the registry. Each invoke
 * resolves the Context again and returns a new handler.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.HandleOpenUrl
import kotlin.jvm.functions.Function0

internal class HandleOpenUrlProvider(private val registry: ServicesRegistry) : Function0<HandleOpenUrl> {
    override fun invoke(): HandleOpenUrl {
        val context = registry.resolveService(ServiceKey("", Context::class)) as Context
        return AndroidHandleOpenUrl(context)
    }
}
