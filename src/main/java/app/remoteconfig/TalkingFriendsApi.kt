/*
 * Declares one Retrofit call that POSTs a body and query parameters to a caller-chosen base URL
 * and returns the unparsed response body.
 */
package app.remoteconfig

import com.ixtenix.felis.core.config.dto.PostBodyData
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface TalkingFriendsApi {
    /**
     * With encoded set, Retrofit inserts baseUrl as given, so its slashes stay path separators.
     */
    @POST("{baseUrl}/rest/talkingFriends/v5")
    suspend fun postTalkingFriends(
        @Path(value = "baseUrl", encoded = true) baseUrl: String,
        @QueryMap queryParams: Map<String, String>,
        @Body bodyData: PostBodyData
    ): ResponseBody
}
