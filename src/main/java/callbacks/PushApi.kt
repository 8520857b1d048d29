package callbacks

import com.ixtenix.funnetworks.push.SubscribeBody
import http.Body
import http.BodyParam
import http.DeleteRequest
import http.PostRequest
import network.Call
import response.AdConfigResponse

/**
 * Both calls send the token as a body parameter and return the same response type.
 */
interface PushApi {
    @PostRequest
    fun subscribe(@BodyParam token: String, @Body body: SubscribeBody): Call<AdConfigResponse>

    @DeleteRequest
    fun unsubscribe(@BodyParam token: String): Call<AdConfigResponse>
}
