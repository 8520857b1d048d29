package video.playlist

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Absolute URLs here override Retrofit's base URL.
 */
interface PlaylistApi {
    /**
     * Paged form of fetchPlaylist; Retrofit drops the related_media_id parameter when it is null.
     */
    @GET("https://cdn.jwplayer.com/v2/playlists/{playlistId}")
    fun fetchPlaylistPage(
        @Path("playlistId") playlistId: String,
        @Query("related_media_id") relatedMediaId: String?,
        @Query("page_offset") pageOffset: Int,
        @Query("page_limit") pageLimit: Int
    ): Call<ResponseBody>

    @GET("https://cdn.jwplayer.com/v2/playlists/{playlistId}")
    fun fetchPlaylist(@Path("playlistId") playlistId: String): Call<ResponseBody>

    @GET("https://cdn.jwplayer.com/v2/media/{mediaId}")
    fun fetchMedia(@Path("mediaId") mediaId: String): Call<ResponseBody>
}
