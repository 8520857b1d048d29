// Stand-in for the Unity Ads SDK's banner size and load error info (the SDK is not served by a
// registry); the banner view and its listener are in BannerView.java.
package com.unity3d.services.banners

class UnityBannerSize(val width: Int, val height: Int)

enum class BannerErrorCode { UNKNOWN, NATIVE_ERROR, WEBVIEW_ERROR, NO_FILL }

class BannerErrorInfo(val errorMessage: String, val errorCode: BannerErrorCode)
