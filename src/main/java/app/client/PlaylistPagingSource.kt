/*
 * Loads one playlist page at a time from the repository for the Paging library, taking the next
 * key from the `page_offset` query parameter of the response's next link. On the first page, when
 * ads are enabled, it also inserts an ad placeholder item into the list.
 */
package app.client

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData

class PlaylistPagingSource(
    private val repository: VideoGalleryRepository,
    private val playlistId: String,
    private val filter: String?,
    private val adsEnabled: Boolean,
) : PagingSource<Int, PlaylistData>() {
    /**
     * Returning null means a refresh reloads from a null key, which `load` treats as page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, PlaylistData>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlaylistData> {
        return try {
            // A null key only occurs on the initial load or a refresh, so both start at page 1.
            val page = params.key ?: 1
            val response = repository.getPlaylist(playlistId, page, filter)
            // When the response has no next link, or the link lacks `page_offset`, this is null
            // and paging stops after this page.
            val nextOffset = response.links?.next?.let { next ->
                Uri.parse(next).getQueryParameter("page_offset")?.toInt()
            }
            var playlists = response.playlist.orEmpty()
            val pageSize = 4

            // The first page gets an MREC ad placeholder inserted after the first few items
            if (adsEnabled && page == 1 && playlists.size >= pageSize) {
                val playlistWithAds = playlists.toMutableList().apply {
                    // Inserts at index 4, after the first four items; for example, 10 items become
                    // 11 with the placeholder fifth.
                    add(pageSize, PlaylistData(feedId = "ads.mrec"))
                }
                playlists = playlistWithAds
            }

            // Pages only go forward, so no previous key is given.
            LoadResult.Page(playlists, prevKey = null, nextKey = nextOffset)
        } catch (e: FelisHttpClient.ClientException) {
            LoadResult.Error(e)
        }
    }
}
