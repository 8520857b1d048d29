// Stand-in for the Smaato SDK's ad view delegate (the SDK is not served by a registry): the outlined step
// ads/consumers/ParserConsumer runs once the ad's content view is made; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.mvvm.view

import com.smaato.sdk.core.api.ImpressionCountingType
import com.smaato.sdk.core.ui.AdContentView

class SmaatoSdkViewDelegate {
    companion object {
        @JvmStatic
        fun c(delegate: SmaatoSdkViewDelegate, countingType: ImpressionCountingType?, onDone: Runnable?, view: AdContentView?) = Unit
    }
}
