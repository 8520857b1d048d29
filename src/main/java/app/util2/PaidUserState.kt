package app.util2

import licensing.LicenseResultListenerStub

/**
 * The licence check's state. The Play licensing service answers a check through a [Listener] (the
 * Binder the check hands the service), which passes the answer on to [callback]. Nothing in the
 * tree starts a check.
 */
class PaidUserState(@JvmField val callback: Callback) {

    fun interface Callback {
        fun onResult(responseCode: Int, signedData: String?, signature: String?)
    }

    inner class Listener : LicenseResultListenerStub() {
        val outer: PaidUserState
            get() = this@PaidUserState
    }
}
