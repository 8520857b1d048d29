package app.videogallery

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData

/**
 * Pages one playlist for Paging, keyed by page offset: each load fetches a page through the
 * repository and reads the next key from the response's next link. On the first page it may insert
 * an ad placeholder. Paging goes forward only, and HTTP failures become error results.
 */
class PlaylistPagingSource(
    val repository: VideoGalleryRepository,
    val playlistId: String,
    val sortOrder: String?,
    val showAds: Boolean,
) : PagingSource<Int, PlaylistData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PlaylistData> {
        // Paging passes a null key on the initial load, so the first request uses offset 1.
        val pageOffset = params.key ?: 1
        return try {
            val resp = repository.getPlaylist(playlistId, pageOffset, sortOrder)

            // For example, a next link with page_offset=2 gives key 2; no next link gives null,
            // which ends the list.
            val nextPageOffset = resp.links?.next?.let {
                Uri.parse(it).getQueryParameter("page_offset")?.toInt()
            }

            var videos = resp.playlist.orEmpty()

            // The placeholder goes at index 4, after the first four videos; with exactly four it
            // lands last, and with fewer the page is unchanged.
            if (showAds && pageOffset == 1 && videos.size >= 4) {
                videos = videos.toMutableList().apply { add(4, PlaylistData(tags = "ads.mrec")) }
            }

            LoadResult.Page(videos, prevKey = null, nextKey = nextPageOffset)
        } catch (e: FelisHttpClient.FelisHttpException) {
            LoadResult.Error(e)
        }
    }

    /**
     * A null refresh key makes a refresh start again from offset 1.
     */
    override fun getRefreshKey(state: PagingState<Int, PlaylistData>): Int? = null
}
