/*
 * Supplies a CommonGetInitializationState backed by the registry's SessionRepository.
 * SetInitializationStateProvider hands the same repository type to CommonSetInitializationState.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.GetInitializationState
import kotlin.jvm.functions.Function0

internal class GetInitializationStateProvider(private val registry: ServicesRegistry) : Function0<GetInitializationState> {
    override fun invoke(): GetInitializationState {
        // A new instance is built on each invoke, with the repository resolved again every time.
        return CommonGetInitializationState(registry.resolveService(
            ServiceKey(
                "", SessionRepository::class)) as SessionRepository
        )
    }
}
