package api.jwplayer

import b60.f_2
import b60.s_2
import b60.t_2
import f50.h0_2
import z50.d_2

interface JwPlayerApi {

    @f_2("https://cdn.jwplayer.com/v2/media/{mediaId}")
    fun fetchMedia(
        @s_2("mediaId") mediaId: String
    ): d_2<h0_2>

    @f_2("https://cdn.jwplayer.com/v2/playlists/{playlistId}")
    fun fetchPlaylist(
        @s_2("playlistId") playlistId: String
    ): d_2<h0_2>

    /**
     * Same URL as fetchPlaylist; only the three extra annotated parameters differ.
     */
    @f_2("https://cdn.jwplayer.com/v2/playlists/{playlistId}")
    fun fetchRelatedPlaylist(
        @s_2("playlistId") playlistId: String,
        @t_2("related_media_id") relatedMediaId: String?,
        @t_2("page_offset") pageOffset: Int,
        @t_2("page_limit") pageLimit: Int
    ): d_2<h0_2>
}
