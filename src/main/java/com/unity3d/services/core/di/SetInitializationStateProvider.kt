/*
 * Supplies a CommonSetInitializationState over the registry's SessionRepository. This mirrors
 * GetInitializationStateProvider, so the setter and getter are built on the same repository type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.SetInitializationState
import kotlin.jvm.functions.Function0

internal class SetInitializationStateProvider(private val registry: ServicesRegistry) : Function0<SetInitializationState> {
    override fun invoke(): SetInitializationState {
        // Each invoke resolves the repository again and constructs a new instance.
        return CommonSetInitializationState(registry.resolveService(
            ServiceKey(
                "", SessionRepository::class)) as SessionRepository
        )
    }
}
