// Stand-in for the Smaato SDK's ad view delegate (the SDK is not served by a registry): the outlined steps
// ads/consumers/ParserConsumer and ConsumerAdapter run with the ad's content view; their bodies are not in the tree: each
// call does nothing.
package com.smaato.sdk.core.mvvm.view

import com.smaato.sdk.core.api.ImpressionCountingType
import com.smaato.sdk.core.ui.AdContentView

class SmaatoSdkViewDelegate {
    companion object {
        @JvmStatic
        fun c(delegate: SmaatoSdkViewDelegate, countingType: ImpressionCountingType?, onDone: Runnable?, view: AdContentView?) = Unit

        @JvmStatic
        fun a(delegate: SmaatoSdkViewDelegate, view: AdContentView?, value: Boolean?) = Unit
    }
}
