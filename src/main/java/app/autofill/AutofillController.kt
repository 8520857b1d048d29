/*
 * Ties autofill to a coroutine host and looks up the platform AutofillManager at construction,
 * throwing IllegalStateException if the service is absent.
 */
package app.autofill

import android.view.autofill.AutofillManager
import app.compose.CoroutineService

internal class AutofillController(private val host: CoroutineService, private val handler: ActivityHolder) : Autofill {

    private val autofillManager: AutofillManager = checkNotNull(host.context.getSystemService(AutofillManager::class.java)) {
        "Autofill service could not be located."
    }

    init {
        com.bytedance.adsdk.ZYk.ba.a_2.k(host)
    }


}
