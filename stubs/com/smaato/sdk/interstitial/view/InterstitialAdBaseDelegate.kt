// Stand-in for the Smaato SDK's interstitial delegate (the SDK is not served by a registry). Its
// internal steps are not in the tree: each call does nothing. The ad's content views, which
// app/interstitial/consumers build through the delegate's listener `a`, are not in the tree either: a build
// makes no view, and the video build goes on to the step handed to it.
package com.smaato.sdk.interstitial.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.smaato.sdk.core.api.ImpressionCountingType
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate

class InterstitialAdBaseDelegate {
    @JvmField
    var richMediaAdContentViewCreator: Any? = null

    @JvmField
    var csmDelegate: InterstitialCsmBaseDelegate? = null

    @JvmField
    var interstitialAdBaseViewModel: InterstitialAdBaseViewModel = InterstitialAdBaseViewModel()

    fun onCloseClicked() = Unit

    fun createImageAdContentView(
        context: Context, image: Bitmap?, width: Int, height: Int, companions: List<*>?, countingType: ImpressionCountingType?,
    ) = Unit

    fun createRichMediaAdContentView(
        creator: Any?, context: Context, markup: String?, width: Int, height: Int, fullScreen: Boolean,
        countingType: ImpressionCountingType?,
    ) = Unit

    fun createVideoAdContentView(
        videoAd: Any?, skippable: Boolean, clickable: Boolean, countingType: ImpressionCountingType?, onCreated: Runnable?,
    ) {
        onCreated?.run()
    }

    fun createCsmImageAdContentView(view: View, countingType: ImpressionCountingType?) = Unit

    // A plain video: neither skippable nor clickable.
    fun videoIsSkippable(): Boolean = false

    fun videoIsClickable(): Boolean = false

    class a(@JvmField val `this$0`: InterstitialAdBaseDelegate)

    class InterstitialAdBaseViewModel {
        fun onFailedToCreateContentView(error: Exception) = Unit
    }

    companion object {
        @JvmStatic fun h(target: InterstitialAdBaseDelegate) = Unit

        // The outlined step ads/callbacks/SdkActionConsumer hands a consumer to.
        @JvmStatic fun m(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit

        @JvmStatic fun runCallback(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit

        @JvmStatic fun j(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit

        @JvmStatic fun l(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit

        @JvmStatic fun n(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit

        @JvmStatic fun i(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit

        @JvmStatic fun e(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit
    }
}
