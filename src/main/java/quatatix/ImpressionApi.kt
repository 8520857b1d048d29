/*
 * Declares Retrofit calls for game wall data, where each call takes its complete URL through @Url.
 * One posts a list of GWImpression as the body, the other fetches config, and both return a raw
 * ResponseBody call.
 */
package quatatix

import com.ixtenix.felis.ixbenia.utils.GWImpression
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import okhttp3.ResponseBody

/**
 * API for sending game wall impressions
 */
interface ImpressionApi {
    @POST
    fun sendImpressions(@Url signature: String,
                        @Body impressions: List<GWImpression>): Call<ResponseBody>

    @GET
    fun fetchConfig(@Url signature: String): Call<ResponseBody>
}
