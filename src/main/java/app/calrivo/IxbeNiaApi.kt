package app.calrivo

import b60.Body
import b60.GET
import b60.POST
import b60.Url
import com.ixtenix.felis.ixbenia.utils.GWImpression
import f50.ResponseBody
import z50.Call

/**
 * Each call takes its target URL as an argument rather than a fixed path.
 */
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
