// Stand-in for the Unity Ads SDK's entry point (the SDK is not served by a registry; its listeners
// stand in IUnityAds*Listener.java). initialize (on the main thread) succeeds for any non-empty
// game id, else fails with INVALID_ARGUMENT. A load fills any non-empty placement once initialized
// (onUnityAdsAdLoaded), else fails with INITIALIZE_FAILED or NO_FILL. A loaded placement shows
// once: the plain ad (stubs/adstandin), telling onUnityAdsShowStart as it shows,
// onUnityAdsShowClick for a tap and onUnityAdsShowComplete (COMPLETED) as it closes; a show
// without a loaded ad fails with NOT_READY.
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UnityAds {
    enum class UnityAdsInitializationError {
        INTERNAL_ERROR,
        INVALID_ARGUMENT,
        AD_BLOCKER_DETECTED,
    }

    enum class UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    enum class UnityAdsShowError {
        NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING,
        INTERNAL_ERROR, TIMEOUT,
    }

    enum class UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private var initialized = false
    private val loaded = mutableSetOf<String>()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        main.post {
            if (gameId.isEmpty()) {
                listener?.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "No game id.")
            } else {
                initialized = true
                listener?.onInitializationComplete()
            }
        }
    }

    /** The SDK's start without the test-mode flag (as the app's manager calls it). */
    @JvmStatic
    fun initialize(context: Context, gameId: String, listener: IUnityAdsInitializationListener?) =
        initialize(context, gameId, false, listener)

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener?) {
        main.post {
            when {
                !initialized -> listener?.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized.")
                placementId.isEmpty() -> listener?.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement $placementId.")
                else -> {
                    loaded += placementId
                    listener?.onUnityAdsAdLoaded(placementId)
                }
            }
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener?) {
        if (!loaded.remove(placementId)) {
            listener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement $placementId is not ready.")
            return
        }
        adstandin.PlainAd.showFullScreen(activity, "Unity Ads",
            onShown = { listener?.onUnityAdsShowStart(placementId) },
            onClick = { listener?.onUnityAdsShowClick(placementId) },
            onClosed = { listener?.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED) },
        )
    }

    /** A show with the SDK's options (the defaults hold nothing here). */
    @JvmStatic
    fun show(activity: Activity?, placementId: String, options: UnityAdsShowOptions, listener: IUnityAdsShowListener?) =
        show(activity!!, placementId, listener)
}
