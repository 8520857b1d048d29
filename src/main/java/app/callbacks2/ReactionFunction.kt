/*
 * Picks one of five callbacks by kind, casting owner and arg to fixed types in each branch; every
 * branch returns Unit.
 */
package app.callbacks2

import android.content.Context
import app.prefs.PreferenceChangeListener
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import coroutine.CoroutineLauncher
import app.ads.result.AdError2
import app.felis.inventory.FelisInventoryBinding
import lifecycle.LifecycleScopes
import app.ads.provider.AdCallback2
import push.getFbToken
import util.getLegacyPreferences

class ReactionFunction(val owner: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val changedPreferences: List<String> = owner as List<String>
            val listener: PreferenceChangeListener = arg as PreferenceChangeListener
            listener.onPreferencesChanged(changedPreferences)
            Unit
        }
        1 -> {
            val binding = owner as FelisInventoryBinding
            val positions = arg as bx.f_2<*>?
            binding.bannerJob = CoroutineLauncher.launch(
                LifecycleScopes.scopeOf(binding.activity),
                block = FelisInventoryBinding.BannerSizeLambda(positions, binding, null)
            )
            Unit
        }
        2 -> {
            val context: Context = owner as Context
            val result: pa.l_2 = arg as pa.l_2
            // Writes the token only when it differs from the stored one, which avoids a redundant
            // preferences write; apply saves it asynchronously.
            if (result.token != getFbToken(context)) getLegacyPreferences(context).edit().putString(
                "fb_token",
                result.token
            ).apply()
            Unit
        }
        3 -> {
            (owner as AdCallback2).onLoadFailed(arg as AdError2)
            Unit
        }
        else -> {
            // Every kind from 4 up lands here; the timer receives the possibly null time and null
            // as its second argument.
            val activity: FullscreenRendererActivity = owner as FullscreenRendererActivity
            val time: kotlin.time.b_2? = arg as kotlin.time.b_2?
            activity.updateTimer(time, null)
            Unit
        }
    }
}
