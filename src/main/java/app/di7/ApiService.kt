/*
 * Declares Retrofit coroutine endpoints whose relative URL comes whole from the caller. The path
 * is marked encoded, so it is inserted verbatim and its slashes and existing escapes survive.
 */
package app.di7

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

interface ApiService {
    @GET("{path}")
    suspend fun getResponse(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap params: Map<String, String>,
        @QueryMap headers: Map<String, String>
    ): Response<ResponseBody>
    
    /**
     * Sends a POST with no request body, only the header and query maps.
     */
    @POST("{path}")
    suspend fun postResponse(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap params: Map<String, String>,
        @QueryMap headers: Map<String, String>
    ): Response<ResponseBody>
    
    @POST("{path}")
    suspend fun postWithBody(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap params: Map<String, String>,
        @QueryMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Response<ResponseBody>
    
    /**
     * Returns the body directly, so Retrofit throws on a non-2xx status instead of handing back a
     * Response.
     */
    @GET("{path}")
    suspend fun getContent(
        @Path(encoded = true, value = "path") path: String
    ): ResponseBody
}
