/*
 * Retrofit endpoint that posts a heartbeat event, passing the request ID, the ad ID and signature
 * parameters as query string values.
 */
package heartbeat

import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import okhttp3.ResponseBody
import retrofit2.Call

interface HeartbeatApi {

    @POST("/rest/data/v3/heartbeat-event")
    fun sendHeartbeat(
        @Query("rId") requestId: String?,
        @Query("adId") userId: String?,
        @QueryMap signatureParams: Map<String, String>
    ): Call<ResponseBody>
}
