/*
 * Wraps a function on OnNetworkAvailableListener, delegating invoke to it. The companion supplies
 * a lambda that calls onNetworkAvailable on its receiver, a string action that discards its
 * argument, and a Node predicate that accepts every node.
 */
package app.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.videogallery2.FelisVideoGallery
import org.w3c.dom.Node

class ConnectivityCallback(
        private val connectionAvailableCallback: (ConnectivityObserver.OnNetworkAvailableListener) -> Unit
) : (ConnectivityObserver.OnNetworkAvailableListener) -> Unit by connectionAvailableCallback {
    companion object {
        val notifyAvailable: ConnectivityObserver.OnNetworkAvailableListener.() -> Unit = { onNetworkAvailable() }
        val logAction: (String) -> Unit = { _ ->
            FelisVideoGallery
        }
        val nodeAccept: (Node) -> Boolean = { true }
    }
}
