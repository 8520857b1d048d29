/*
 * Holds three callbacks in one Function1, chosen by kind. 0 applies a loaded IxbeNiaConfig to the
 * manager, 1 tests whether a LifecycleGuardedListener wraps the given navigation listener, and any
 * other value reports a Pangle load failure to an ad callback. target and p1 are cast to the types
 * each branch expects.
 */
package ixbenia

import ads.pangle.PangleErrorMapper
import app.navigation3.LifecycleGuardedListener
import app.ads.provider.AdCallback2
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.ixbenia.IxbeNiaManager
import com.ixtenix.felis.navigation.Navigation
import kotlinx.coroutines.launch

internal class IxbeNiaLambda(private val target: Any, private val kind: Int) :
    kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val comp = target as IxbeNiaManager
            val config = p1 as IxbeNiaConfig?
            comp.ixbeNiaConfig = config
            if (config != null) {
                comp.ixbeNiaData.ixbeNiaOffers = config.offers
                comp.ixbeNiaData.ixbeNiaApps = config.connectedApps
            }
            // A null config falls back to the default layout, launched in the main scope because
            // loading suspends; rewards refresh in either case.
            if (config == null) {
                comp.mainScope.launch {
                    comp.loadDefaultLayout()
                }

            }
            comp.refreshRewards()
        }
        1 -> {
            val listener = target as Navigation.Listener
            val guardedListener = p1 as LifecycleGuardedListener
            guardedListener.listener == listener
        }
        else -> {
            val callback = target as AdCallback2
            val pair = p1 as Pair<*, *>
            callback.onLoadFailed(PangleErrorMapper.map(pair.first as Int, pair.second as String))
        }
    }

}
