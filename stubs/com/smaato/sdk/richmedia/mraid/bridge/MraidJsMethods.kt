// Stand-in for the Smaato rich media SDK's MRAID JS methods (the SDK is not served by a registry): the
// outlined steps ads/callbacks/MraidDispatchConsumer and app/di/SdkObjectConsumer hand a consumer to; their bodies are not in
// the tree: each call does nothing.
package com.smaato.sdk.richmedia.mraid.bridge

import com.smaato.sdk.core.util.fi.BiConsumer

class MraidJsMethods {
    companion object {
        @JvmStatic
        fun h(consumer: BiConsumer<*, *>?) = Unit

        @JvmStatic
        fun f(consumer: BiConsumer<*, *>?) = Unit
    }
}
