/*
 * Declares an authentication listener that takes the owner and a cancellable Unit continuation.
 */
package app.ads.init

import com.ixtenix.felis.authentication.Authentication
import kotlinx.coroutines.CancellableContinuation

class AuthInitCallback(
    owner: LorneTiaImpl,
    private val continuation: CancellableContinuation<Unit>,
) : Authentication.AuthenticationListener
