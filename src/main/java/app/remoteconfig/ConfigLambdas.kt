/*
 * Each instance is a one-argument function whose behaviour is picked by the index fixed at
 * construction, and the companion holds the four shared instances. Every branch casts its argument
 * to the type it expects, so an argument of another type throws ClassCastException.
 */
package app.remoteconfig

import android.net.NetworkCapabilities
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import networking2.CacheConfig

class ConfigLambdas(private val index: Int) : (Any?) -> Any {
    companion object {
        val flushList = ConfigLambdas(0)
        val disableCache = ConfigLambdas(1)
        val validatedNetwork = ConfigLambdas(2)
        val cinemaFlag = ConfigLambdas(3)
    }

    override fun invoke(p1: Any?): Any {
        // Any index other than 0, 1 or 2 falls into the last branch, and only branch 2 returns
        // something other than Unit.
        when (index) {
            0 -> {
                zv.u_2.y(p1 as MutableList<Any?>)
            }
            1 -> {
                (p1 as CacheConfig).enabled = false
            }
            2 -> {
                return (p1 as NetworkCapabilities).hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
            else -> {
                p1 as Boolean
                CinemaFragment.screenId
            }
        }
        return Unit
    }
}
