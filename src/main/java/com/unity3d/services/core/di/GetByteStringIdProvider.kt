/*
 * A stateless singleton provider that needs no registry; each invoke returns a new
 * AndroidGenerateByteStringId.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.AndroidGenerateByteStringId
import com.unity3d.ads.core.domain.GetByteStringId
import kotlin.jvm.functions.Function0

internal object GetByteStringIdProvider : Function0<GetByteStringId> {
    override fun invoke(): GetByteStringId {
        return AndroidGenerateByteStringId()
    }
}
