package callbacks

import com.ixtenix.funnetworks.push.SubscribeBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Both calls go to the full push URL given as the first argument and return the raw body, which
 * the caller parses as a SubscribeResponse.
 */
internal interface PushApi {
    @POST
    fun subscribe(@Url token: String, @Body body: SubscribeBody): Call<ResponseBody>

    @DELETE
    fun unsubscribe(@Url token: String): Call<ResponseBody>
}
