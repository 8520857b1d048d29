/*
 * Defers one of fifteen fixed three-argument calls until run() is invoked, so a call and its
 * inputs can be handed to any executor, handler or thread as a plain Runnable. The constructor
 * stores a receiver, two inputs and a type code. run() uses the code to pick a branch, casts the
 * three stored values to that branch's types and forwards them to a single call. Nothing is
 * returned, and run() never changes the four fields.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import com.applovin.impl.bc_2
import com.applovin.impl.f4_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.appsflyer.internal.AFb1vSDK
import com.inmobi.media.f2_2
import com.inmobi.media.h2_2
import com.ironsource.ak_2
import com.ironsource.k5_2
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.core.properties.SdkProperties
import selection.AuctionRecord
import app.dialogs.DialogController
import app.dialogs.DialogRequest
import ads.preload.BaseAdProvider
import app.sqlite.BindArgsHolder
import app.sqlite.SqlDelegateHolder
import app.sqlite.SqlQuery

/**
 * The three payload fields are untyped, and only the branch chosen by type fixes their real types.
 * A caller must pass values of the types that branch casts to, in that order, or run() throws a
 * cast exception; a null fails in every non-null cast.
 */
class CallbackRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val type: Int
) : Runnable {
    override fun run() {
        // Codes 0 to 13 each have their own branch, and every other value, including negative
        // ones, falls through to the dialog branch.
        when (type) {
            0 -> {
                val c = target as TransitionImpl
                // This is the only cast in this class that accepts null, so argument may be null
                // here and is passed on as the start view.
                val startView = argument as View?
                val endView = extra as Rect
                c.getViewBounds(startView, endView)
            }
            1 -> {
                val protocol = target as SqlDelegateHolder
                val sql = argument as SqlQuery
                val args = extra as BindArgsHolder
                // The query text and its bind arguments are read out of their wrapper objects and
                // handed to the delegate held by the target.
                protocol.delegate.onQuery(sql.sql, args.arguments)
            }
            2 -> {
                val listener = target as MaxAdReviewListener
                val unitId = argument as String
                val ad = extra as MaxAd
                bc_2.o(listener, unitId, ad)
            }
            3 -> {
                val library = target as f4_2
                val activity = argument as Activity
                val minimumVisiblePercentage = extra as f4_2.c_2
                f4_2.a(library, activity, minimumVisiblePercentage)
            }
            4 -> {
                val n = target as com.applovin.impl.mediation.g_2
                val parameters = argument as MaxAdapterResponseParameters
                val activity = extra as Activity
                com.applovin.impl.mediation.g_2.e(n, parameters, activity)
            }
            5 -> {
                val service = target as AppLovinAdServiceImpl
                val listener = argument as AppLovinAdLoadListener
                val serverAd = extra as AppLovinAd
                AppLovinAdServiceImpl.d(service, listener, serverAd)
            }
            6 -> {
                val receiver = target as AFb1vSDK
                val context = argument as Context
                val intent = extra as Intent
                AFb1vSDK.a(receiver, context, intent)
            }
            7 -> {
                val sdk = target as com.inmobi.ads.controllers.a_2
                // At run time these casts only check for Function0 and Function1; the Unit return
                // type and the parameter type are not verified.
                val onSuccess = argument as () -> Unit
                val onFailure = extra as (Any?) -> Unit
                com.inmobi.ads.controllers.a_2.a(sdk, onSuccess, onFailure)
            }
            8 -> {
                val listener = target as f2_2
                val gpsInfo = argument as h2_2.b_2
                val handler = extra as Handler
                h2_2.b_2.a(listener, gpsInfo, handler)
            }
            9 -> {
                val manager = target as ak_2
                val adData = argument as AdapterNativeAdData
                val viewBinder = extra as AdapterNativeAdViewBinder
                ak_2.P(manager, adData, viewBinder)
            }
            10 -> {
                val ad = target as k5_2
                val view = argument as View
                val layoutParams = extra as FrameLayout.LayoutParams
                k5_2.G(ad, view, layoutParams)
            }
            11 -> {
                val bridge = target as com.jwplayer.ima.dai.c_2
                val first = argument as String
                val second = extra as String
                com.jwplayer.ima.dai.c_2.f(bridge, first, second)
            }
            12 -> {
                val provider = target as BaseAdProvider
                val activity = argument as Activity
                val record = extra as AuctionRecord
                // The provider is used twice: it supplies the adapter that performs the load, and
                // it is also the first argument to that adapter's loadAd.
                provider.adapter.loadAd(provider, activity, record)
            }
            13 -> {
                val listener = target as IUnityAdsInitializationListener
                val error = argument as UnityAds.UnityAdsInitializationError
                val message = extra as String
                SdkProperties.a(listener, error, message)
            }
            else -> {
                val controller = target as DialogController
                val activity = argument as Activity
                val request = extra as DialogRequest
                // Reached for code 14 and for any other code outside 0 to 13.
                DialogController.present(controller, activity, request)
            }
        }
    }
}
