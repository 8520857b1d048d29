// Stand-in for internal classes of the Amazon APS (DTB) SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.amazon.device.ads

open class DTBAdMRAIDController {
    companion object {
        @JvmStatic
        fun c(controller: DTBAdMRAIDController) = Unit

        @JvmStatic
        fun d(controller: DTBAdMRAIDController) = Unit
    }
}

class DTBAdMRAIDBannerController : DTBAdMRAIDController() {
    companion object {
        @JvmStatic
        fun g(controller: DTBAdMRAIDBannerController) = Unit

        @JvmStatic
        fun r(controller: DTBAdMRAIDBannerController) = Unit

        @JvmStatic
        fun s(controller: DTBAdMRAIDBannerController) = Unit
    }
}

class DTBAdMRAIDInterstitialController : DTBAdMRAIDController() {
    companion object {
        @JvmStatic
        fun l(controller: DTBAdMRAIDInterstitialController) = Unit
    }
}
