/*
 * Packs several unrelated one-argument callbacks into one function class. The integer type picks a
 * branch, and that branch casts both the receiver and the argument to the types it expects. It
 * returns either Unit or a computed value. If the type, receiver and argument do not match, the
 * cast fails with ClassCastException. Any type outside 0 to 4 runs the last branch.
 */
package app.messaging

import errors.AdError2
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.mobvista.MobvistaInterstitialAdapter
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseDirections
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import configmodel.ConfigState
import grid.GridDataRequest
import io.AdPlacement
import java.lang.reflect.Constructor
import kotlin.jvm.internal.TypeReference
import kotlin.jvm.internal.asTypeString
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback that dispatches on [type] to one of several handlers acting on [receiver].
 */
class MessageCallback(
    private val receiver: Any,
    private val type: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                // Once a config is loaded, grid data is fetched on a background thread; a null
                // result is sent as "{}".
                val state = p1 as ConfigState
                val messenger = receiver as EngineMessengerImpl
                if (state is ConfigState.Loaded) {
                    val gridDataRequest = GridDataRequest(2, null)
                    // A new IO scope is built on each load, so the request has no parent job and
                    // is not cancelled with the lifecycle owner.
                    CoroutineScope(Dispatchers.IO).launch {
                        val data = gridDataRequest.execute() ?: "{}"
                        // sendMessage only enqueues; the engine gets the data after both binding
                        // and view readiness have been signalled.
                        messenger.sendMessage("NativeInterface", "_OnFreshGridDataDownload", data)
                    }
                }
                Unit
            }
            1 -> {
                val projection = p1 as KTypeProjection
                val variance = projection.variance
                // A null variance marks a star projection, which is rendered as "*".
                if (variance == null) {
                    "*"
                } else {
                    val projectedType = projection.type
                    // TypeReference instances are rendered through asTypeString(true); any other
                    // KType falls back to toString().
                    val typeString = (projectedType as? TypeReference)?.asTypeString(true) ?: projectedType.toString()
                    // For example, OUT with a type rendered as "kotlin.String" gives "out
                    // kotlin.String", while INVARIANT gives the bare type string.
                    when (variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                    }
                }
            }
            2 -> {
                val show = p1 as Boolean
                val fragment = receiver as CinemaFragment
                // binding!! throws NullPointerException when the fragment's binding is null.
                fragment.binding!!.imageView.isVisible = show
                Unit
            }
            3 -> {
                val playlistId = p1 as String
                val fragment = receiver as ShowCaseFragment
                // The interstitial transition from ShowCase to Playlist is requested before
                // navigating to the playlist with the given id.
                fragment.interstitial.showTransition(AdPlacement.ShowCase, AdPlacement.Playlist)
                val navigation = fragment.findNavController()
                val action = ShowCaseDirections.actionNavShowcaseToPlaylist(playlistId)
                navigation.navigate(action)
                Unit
            }
            4 -> {
                // The receiver must be a constructor taking one Throwable. The exception it builds
                // is returned, not thrown.
                val cause = p1 as Throwable
                (receiver as Constructor<*>).newInstance(cause) as Throwable
            }
            else -> {
                // Only the AdError2 half of the pair is used: it goes down the adapter's load-error path.
                val error = p1 as Pair<*, AdError2>
                (receiver as MobvistaInterstitialAdapter).runWithEvent(error.second)
                Unit
            }
        }
    }
}
