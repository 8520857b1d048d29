/*
 * Suspending receipts endpoint that takes a request body object and per-call headers and yields a
 * VerificationResponse.
 */
package billing

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import lz.a_2
import lz.o_2
import lz.u_2
import qx.g0_2

internal interface ReceiptVerificationApi {
    @o_2("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @a_2 request: g0_2,
        @u_2 headers: Map<String, String>,
    ): VerificationResponse
}
