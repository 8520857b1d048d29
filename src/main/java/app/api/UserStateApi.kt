package app.api

import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The backend's user-state service: clears what it holds of the user named by the uid among the
 * signed params. A response other than 2xx fails the call (HttpException).
 */
interface UserStateApi {
    @POST("/rest/userstate/v1/clear")
    suspend fun clearUserData(@QueryMap params: Map<String, String>)
}
