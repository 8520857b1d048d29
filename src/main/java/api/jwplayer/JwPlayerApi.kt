/*
 * Declares Retrofit calls to the JW Player delivery API that return raw bodies for a media item, a
 * playlist or a paged related playlist. Absolute URLs mean no Retrofit base URL is used.
 */
package api.jwplayer

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.ResponseBody
import retrofit2.Call

interface JwPlayerApi {

    @GET("https://cdn.jwplayer.com/v2/media/{mediaId}")
    fun fetchMedia(
        @Path("mediaId") mediaId: String
    ): Call<ResponseBody>

    @GET("https://cdn.jwplayer.com/v2/playlists/{playlistId}")
    fun fetchPlaylist(
        @Path("playlistId") playlistId: String
    ): Call<ResponseBody>

    /**
     * This uses the same endpoint as fetchPlaylist. A null relatedMediaId drops that query
     * parameter, while offset and limit are always sent.
     */
    @GET("https://cdn.jwplayer.com/v2/playlists/{playlistId}")
    fun fetchRelatedPlaylist(
        @Path("playlistId") playlistId: String,
        @Query("related_media_id") relatedMediaId: String?,
        @Query("page_offset") pageOffset: Int,
        @Query("page_limit") pageLimit: Int
    ): Call<ResponseBody>
}
