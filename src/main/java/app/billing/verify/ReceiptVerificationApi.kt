/*
 * A Retrofit interface that POSTs a prebuilt body and arbitrary query parameters to the v2 users
 * receipts endpoint, suspending until a VerificationResponse is parsed.
 */
package app.billing.verify

import com.ixtenix.felis.billing.core.verification.VerificationResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ReceiptVerificationApi {

    @POST("/rest/receipts/v2/users")
    suspend fun verifyReceipt(
        @Body body: RequestBody,
        @QueryMap queryParams: Map<String, String>,
    ): VerificationResponse

}
