// Stand-in for internal classes of the Smaato rich media SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.richmedia.mraid.interactor

import android.graphics.Rect
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties

class MraidInteractor {
    fun handleVisibilityParamsCheck() = Unit

    fun handlePlayVideo(url: String?) = Unit

    fun handleOrientationPropertiesChange(properties: MraidOrientationProperties) = Unit

    interface Callback {
        fun processVisibilityParamsCheck()

        fun processCollapse()

        fun processRestoreOriginalOrientation()
    }

    companion object {
        @JvmStatic
        fun D(value: String?, callback: Callback) = Unit

        // The outlined helpers the app's change listeners and consumers call (app/mraid).
        @JvmStatic
        fun h(interactor: MraidInteractor, callback: Callback) = Unit

        @JvmStatic
        fun B(interactor: MraidInteractor, value: Boolean?) = Unit

        @JvmStatic
        fun z(interactor: MraidInteractor, orientation: MraidAppOrientation) = Unit

        @JvmStatic
        fun c(interactor: MraidInteractor, properties: MraidExposureProperties) = Unit

        @JvmStatic
        fun H(interactor: MraidInteractor, properties: MraidLocationProperties) = Unit

        @JvmStatic
        fun i(interactor: MraidInteractor, rect: Rect) = Unit

        @JvmStatic
        fun w(items: List<*>, callback: Callback) = Unit

        @JvmStatic
        fun o(callback: Callback) = Unit

        @JvmStatic
        fun r(callback: Callback) = Unit

        @JvmStatic
        fun d(callback: Callback) = Unit

        @JvmStatic
        fun k(callback: Callback) = Unit

        @JvmStatic
        fun p(value: String?, callback: Callback) = Unit

        @JvmStatic
        fun e(value: String?, callback: Callback) = Unit
    }
}
