package app.navigation3

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest

/**
 * Action to navigate to a deep link destination.
 * Uses NavDeepLinkRequest to navigate by URI.
 */
class NavigateDeepLinkAction(
	private val deepLink: String,
	private val navigator: NavigationImpl,
	private val callbackFlag: Boolean,
	private val popUpTo: Int?
) : () -> Unit {
	
	/**
	 * The host callback fires even when the graph later rejects the deep link.
	 */
	override fun invoke() {
		// Call the host callback
		navigator.hostCallback?.onNavigation(callbackFlag)

		val request = NavDeepLinkRequest
			.Builder.fromUri(Uri.parse(deepLink))
			.build()

		// Deep links the graph cannot match are ignored
		if (navigator.navController.graph.matchDeepLink(request) != null) {
			// Registered only for matched links, so an ignored link leaves no pending handler.
			if (popUpTo != null) {
				navigator.resultHandler.prepareRequest(popUpTo)
			}
			navigator.navController.navigate(
				request,
				navigator.defaultNavOptions,
				null
			)
		}
	}
}
