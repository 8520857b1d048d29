// Stand-in for the InMobi SDK's unified-id service (the SDK is not served by a registry): only its internal
// step a() (R8 name), which startup.InitTask runs; the stand-in has nothing to do for it.
package com.inmobi.unifiedId

class InMobiUnifiedIdService {
    companion object {
        @JvmStatic
        fun a() = Unit
    }
}
