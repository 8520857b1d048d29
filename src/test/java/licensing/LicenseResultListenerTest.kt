/*
 * Feeds hand-built Parcels into the Binder listener made by PaidUserState and records what reaches
 * its callback. transact() writes the interface token, then the payload, rewinds, and recycles
 * both parcels whatever happens. A matching code delivers one int and two strings in written
 * order, another code returns false with no callback, and the interface transaction replies with
 * the descriptor.
 */
package licensing

import android.os.IBinder
import android.os.Parcel
import app.util2.PaidUserState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The licensing service's answer, as it arrives on the listener Binder. */
@RunWith(RobolectricTestRunner::class)
class LicenseResultListenerTest {
    private val answers = mutableListOf<Triple<Int, String?, String?>>()
    /**
     * Each answer the callback receives is stored as one triple, in arrival order.
     */
    private val listener = PaidUserState { code, data, signature -> answers += Triple(code, data, signature) }.Listener()

    private fun transact(code: Int, token: String, write: (Parcel) -> Unit = {}): Boolean {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(token)
            write(data)
            // Rewinding lets the listener read from the token onward.
            data.setDataPosition(0)
            return listener.transact(code, data, reply, 0)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    @Test
    fun theServiceAnswerReachesTheCheckInTheOrderItWasWritten() {
        val handled = transact(1, DESCRIPTOR) {
            it.writeInt(0x101)
            it.writeString("0|1|pkg|1|user|0")
            it.writeString("sig")
        }

        assertTrue(handled)
        assertEquals(listOf(Triple(0x101, "0|1|pkg|1|user|0", "sig")), answers)
    }

    @Test
    fun otherCodesAreLeftToTheBinder() {
        // An unknown code returns false, and nothing reaches the callback.
        assertEquals(false, transact(7, DESCRIPTOR))
        assertTrue(answers.isEmpty())
    }

    @Test
    fun theListenerNamesItsInterface() {
        val reply = Parcel.obtain()
        // For INTERFACE_TRANSACTION the standard Binder writes its descriptor into the reply.
        listener.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0)
        reply.setDataPosition(0)
        assertEquals(DESCRIPTOR, reply.readString())
    }

    private companion object {
        /**
         * The token transact() writes, which the listener checks against its own descriptor.
         */
        const val DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener"
    }
}
