// Stand-in for the Smaato rich media SDK's MRAID JS methods (the SDK is not served by a registry): the
// outlined step ads/callbacks/MraidDispatchConsumer hands a consumer to; its body is not in the tree: the call does nothing.
package com.smaato.sdk.richmedia.mraid.bridge

import com.smaato.sdk.core.util.fi.BiConsumer

class MraidJsMethods {
    companion object {
        @JvmStatic
        fun h(consumer: BiConsumer<*, *>?) = Unit
    }
}
