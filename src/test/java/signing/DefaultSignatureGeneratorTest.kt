/*
 * Checks the default signature generator on the test application context. A custom magic gives a
 * fixed upper-case hash of the joined inputs. The purchase type throws instead of producing a
 * signature.
 */
package signing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultSignatureGeneratorTest {
    /**
     * JUnit builds a new test instance for each test, so each case gets its own generator and no
     * state carries over.
     */
    private val generator = DefaultSignatureGenerator(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun signsUidTimestampAndMagicJoinedInOrder() {
        // MD5 of "u1" + "5" + "magic", upper-case hex
        assertEquals("9D600E2D253881155D0C8B49C92F2866", generator.generate(SignatureType.Custom("magic"), "u1", 5L))
    }

    @Test(expected = IllegalStateException::class)
    fun emptyPurchaseMagicIsRefused() {
        // The purchase magic stays empty: receipt verification can't be signed.
        generator.generate(SignatureType.Iap, "u1", 5L)
    }
}
