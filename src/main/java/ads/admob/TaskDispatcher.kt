/*
 * A no-argument task whose type selects one of many unrelated jobs to run against target. Each
 * case casts target to the type it expects, so a mismatched pairing throws ClassCastException.
 * Some cases build objects, such as a weakly referencing full-screen callback, a URL prefetcher or
 * end-card data. Others read resources or views, send engine messages or clear state, and the last
 * looks up a Huawei advertising-id method. The result is the built value, Unit or null, depending
 * on the case.
 */
package ads.admob

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import app.advertising.HuaweiAdvertisingIdRetriever
import app.analytics3.SingularEventTracker
import app.fill.TaskScheduler
import app.factories.SelsaNixBindingImpl
import app.fragment.FragmentActivityPlugin
import app.loading.Loader
import app.media.util2.AppUtils
import app.mobvista.MintegralInterstitial
import app.model.UrlPrefetcher
import app.rtb.RtbFetcher
import app.ads.EnvironmentInfoImpl
import ads.bidding.AmazonHbInterstitialAdapter
import ads2.FelisInventoryBinding
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import compliance.core.Logger2
import endcard.EndCardData
import mraid.JsCommand
import vast.VastController
import java.lang.ref.WeakReference
import java.util.ServiceConfigurationError

 class TaskDispatcher(
	val target: Any?,
	val type: Int
) : () -> Any? { override fun invoke(): Any? {
	return when (type) {

		0 -> {
			val adapter = target as AppOpenAdAdapter
			// Each call makes a new callback that holds the adapter only weakly.
			AppOpenAdAdapter.FullScreenCallback(WeakReference(adapter))
		}

		1 -> {
			val adapter = target as AmazonHbInterstitialAdapter
			val amazonResponse = adapter.response
			// Without an Amazon response, this task yields null.
			if (amazonResponse == null) null
			else kotlin.jvm.internal.g_2.p(amazonResponse, adapter)
		}

		2 -> (target as FelisInventoryBinding).let { binder ->
			binder.engineMessenger.sendMessage("NativeInterface", "_OnInterstitialAdLoaded", "")
			Unit
		}

		3 -> {
			val activity = target as FragmentActivity
			// No service implementations are bundled, so the lookup iterates an empty array
			val iterator = try {
				arrayOf<Loader<FragmentActivity>>().asList().iterator()
			} catch (e: Throwable) {
				throw ServiceConfigurationError(e.message, e)
			}
			val implementations = ArrayList<FragmentActivityPlugin>()
			while (iterator.hasNext()) {
				val plugin = iterator.next() as FragmentActivityPlugin
				plugin.load(activity)
				implementations.add(plugin)
			}
			when {
				// Zero implementations yield null, and more than one throws an error instead of
				// picking one.
				implementations.size > 1 -> throw IllegalStateException(
					"Multiple implementations available when expecting only one for: '${Loader::class.java.name}'"
				)
				else -> implementations.firstOrNull() as Loader<*>?
			}
		}

		// An empty flavor string becomes null.
		4 -> (target as EnvironmentInfoImpl).context.getString(R.string.felis_app_build_flavor).takeIf { it.isNotEmpty() }

		5 -> {
			(target as com.ixtenix.felis.userstate.UserStateImpl).clearApplicationData()
			Unit
		}

		// Builds a new prefetcher on every call, bound to the given scheduler.
		6 -> UrlPrefetcher(RtbFetcher(), target as TaskScheduler)

		7 -> {
			val url = (target as JsCommand).url
			// substringAfter returns the whole url when it has no '?'. For example, "x?a=1&b=2"
			// gives {a=1, b=2}. Because first() and last() are used, a pair without '=' such as
			// "c" maps c to c, and "a=1=2" maps a to "1=2". A repeated key keeps its last value.
			val parametersString = url.substringAfter("?")
			parametersString.split("&").associate { pair ->
				val keyValue = pair.split("=", limit = 2)
				keyValue.first() to keyValue.last()
			}
		}

		8 -> {
			(target as PlaylistFragment).dependencies.getPlaylistFactory()
		}

		9 -> {
			(target as FullscreenRendererActivity).findViewById<AppCompatImageView>(R.id.navidad_close_button)
		}

		10 -> {
			AppUtils.wrapArray(target as Array<Any?>)
		}

		11 -> {
			val selsaNixBinding = target as SelsaNixBindingImpl
			selsaNixBinding.updateTalbeVioButton(null)
			Unit
		}

		12 -> {
			(target as SingularEventTracker).context.resources.getBoolean(R.bool.felis_singular_data_sharing_always_allowed)
		}

		13 -> run {
			val mintegralInterstitial = target as MintegralInterstitial
			// Reports a not-initialized error to the interstitial and returns null.
			mintegralInterstitial.runWithEvent(AppUtils.notInitializedError())
			null
		}

		14 -> {
			val fullscreen = target as VastController
			EndCardData(fullscreen.rendererView)
		}

		else -> run {
			val huaweiImpl = target as HuaweiAdvertisingIdRetriever
			return runCatching {
				// checkNotNull throws when no provider class is set, and runCatching turns that,
				// or a missing method, into null.
				val providerClass = checkNotNull(huaweiImpl.providerClassMethod as Class<*>?)
				val providerClassMethod = providerClass.getMethod("isLimitAdTrackingEnabled")
				providerClassMethod
			}.onFailure { t ->
				val msg = "Can't load Huawei advertising id implementation: ${t.message}"
				// The failure is written to the file log only when Logger2 is enabled, and the
				// result is null either way.
				if (Logger2.enabled) {
					Logger2.fileLogger.log(msg)
				}
			}.getOrNull()
		}
	}
}}
