// Stand-in for the Smaato video SDK's verification resource mapper (the SDK is not served by a registry): the
// outlined step app/ads/callbacks/ParamConsumer runs with a verification's script; its body is not in the tree:
// the call does nothing.
package com.smaato.sdk.video.ad

import com.smaato.sdk.video.vast.model.JavaScriptResource
import com.smaato.sdk.video.vast.model.Verification

class VerificationResourceMapper {
    companion object {
        @JvmStatic
        fun a(resources: HashMap<*, *>, verification: Verification, resource: JavaScriptResource) = Unit
    }
}
