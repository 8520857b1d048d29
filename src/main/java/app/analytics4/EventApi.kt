/*
 * Declares the Retrofit call that posts an event batch as the body, with signature values sent as
 * query parameters.
 */
package app.analytics4

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap

internal interface EventApi {
    @POST("/rest/data/v3/events")
    suspend fun postEvents(
        @Body events: List<O7AnalyticsEvent>,
        @QueryMap signatureParams: Map<String, String>,
    ): Response<Unit>
}
