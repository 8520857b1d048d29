// Stand-in for the Unity Ads SDK's banner view and its listener (the SDK is not served by a
// registry). load (on the main thread) fills any non-empty placement once UnityAds is initialized:
// the plain ad's panel (stubs/adstandin) becomes its content and onBannerLoaded is told; else
// onBannerFailedToLoad (UNKNOWN when not initialized, NO_FILL for no placement). A tap on the
// panel is onBannerClick; the view coming on screen is onBannerShown. `a` stands for an internal
// member the app's merged lambda classes call, whose body is not in the tree: it does nothing.
package com.unity3d.services.banners

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.unity3d.ads.UnityAds

class UnityBannerSize(val width: Int, val height: Int)

enum class BannerErrorCode { UNKNOWN, NATIVE_ERROR, WEBVIEW_ERROR, NO_FILL }

class BannerErrorInfo(val errorMessage: String, val errorCode: BannerErrorCode)

class BannerView(private val activity: Activity, val placementId: String, val size: UnityBannerSize) : FrameLayout(activity) {
    interface IListener {
        fun onBannerLoaded(bannerAdView: BannerView?)
        fun onBannerFailedToLoad(bannerAdView: BannerView?, errorInfo: BannerErrorInfo?)
        fun onBannerClick(bannerAdView: BannerView?)
        fun onBannerLeftApplication(bannerAdView: BannerView?)
        fun onBannerShown(bannerAdView: BannerView?)
    }

    private var listener: IListener? = null

    fun setListener(listener: IListener?) {
        this.listener = listener
    }

    fun load() {
        Handler(Looper.getMainLooper()).post {
            when {
                !UnityAds.isInitialized() -> listener?.onBannerFailedToLoad(this, BannerErrorInfo("Unity Ads is not initialized.", BannerErrorCode.UNKNOWN))
                placementId.isEmpty() -> listener?.onBannerFailedToLoad(this, BannerErrorInfo("No fill for placement $placementId.", BannerErrorCode.NO_FILL))
                else -> {
                    removeAllViews()
                    addView(adstandin.PlainAd.view(activity, "Unity Ads") { listener?.onBannerClick(this) })
                    listener?.onBannerLoaded(this)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onBannerShown(this)
    }

    fun destroy() {
        removeAllViews()
        listener = null
    }

    companion object { @JvmStatic fun a(view: BannerView) = Unit }
}
