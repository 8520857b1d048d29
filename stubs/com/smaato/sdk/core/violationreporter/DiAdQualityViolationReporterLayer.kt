// Stand-in for the Smaato SDK's ad-quality violation reporter DI layer (the SDK is not served by a registry): the
// registration ads/callbacks/BrowserActionConsumer hands the registry to; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.violationreporter

import com.smaato.sdk.core.di.DiRegistry

class DiAdQualityViolationReporterLayer {
    companion object {
        @JvmStatic
        fun b(registry: DiRegistry) = Unit
    }
}
