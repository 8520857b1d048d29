/*
 * Retrofit calls that take their full URL at call time: one posts impressions, the other fetches a
 * wall as a raw body.
 */
package app.calrivo

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import com.ixtenix.felis.ixbenia.utils.GWImpression
import okhttp3.ResponseBody
import retrofit2.Call

interface IxbeNiaApi {
    @POST
    fun sendImpressions(
        @Url url: String,
        @Body data: List<GWImpression>,
    ): Call<ResponseBody>

    @GET
    fun fetchWall(
        @Url url: String,
    ): Call<ResponseBody>
}
