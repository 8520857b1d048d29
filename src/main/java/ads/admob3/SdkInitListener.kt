/*
 * On the SDK's init callback, marks AdmobProxy initialized, completes initDeferred and resumes the
 * suspended initialize with true if still active. The status value is not read.
 */
package ads.admob3

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SdkInitListener(
    private val continuation: CancellableContinuation<Boolean>
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        AdmobProxy.initialized = true
        AdmobProxy.initDeferred?.complete(Unit)
        if (continuation.isActive) {
            continuation.resume(true)
        }
    }
}
