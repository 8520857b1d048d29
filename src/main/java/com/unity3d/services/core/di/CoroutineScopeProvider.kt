/*
 * Produces an x_2 by delegating to UnityAdsModule.loadCoroutineScope with dispatchers, an
 * exception handler and a parent Job, all taken from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import p30.x_2

internal class CoroutineScopeProvider(private val module: UnityAdsModule, private val registry: ServicesRegistry) : Function0<x_2> {
    override fun invoke(): x_2 {
        // The handler and the Job are looked up by the names "sdk" and "public_job". Changing
        // either name selects a different registration of the same class.
        return module.loadCoroutineScope(
            dispatchers = registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            exceptionHandler = registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            parentJob = registry.resolveService(ServiceKey("public_job", Job::class)) as Job
        )
    }
}
