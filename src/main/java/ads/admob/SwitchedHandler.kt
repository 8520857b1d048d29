/*
 * A one-argument callback that dispatches on its construction id. Branch 0 forwards an ad error,
 * branch 1 answers a permission request, and every other id cancels a channel. Each branch returns
 * Unit after casting the receiver and argument as it needs.
 */
package ads.admob

import ads.errors.AdError2
import app.callbacks4.PermissionState
import channels.ChannelCancellation
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import kotlinx.coroutines.channels.ReceiveChannel

class SwitchedHandler(val receiver: Any?, val id: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val _this = receiver
        when (id) {
            0 -> {
                p1 as AdError2
                _this as AdmobInterstitialAd
                // With no listener set, the error is dropped without any notice.
                _this.listener?.onError(p1)
                return Unit
            }
            1 -> {
                p1 as PermissionRequester.ResultListener
                // The permission is reported as NOT_AVAILABLE_TO_REQUEST without asking the user.
                p1.onResult(
                    PermissionRequester.PermissionRequestResult(
                        permission = _this as Permission,
                        result = PermissionState.NOT_AVAILABLE_TO_REQUEST,
                        permanentlyDeniedAsked = true
                    )
                )
                return Unit
            }
            else -> {
                p1 as Throwable
                // For every id other than 0 and 1, the argument is taken as the cause, and the
                // receiver channel is cancelled with it.
                ChannelCancellation.cancelConsumed(
                    _this as ReceiveChannel<*>,
                    p1
                )
                return Unit
            }
        }
    }
}
