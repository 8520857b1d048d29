/*
 * Runs the video gallery's repository against a loopback server that answers both the backend's
 * paths and the video host's. Requests go through the app's own HTTP client and through a Retrofit
 * client whose requests are all redirected to that server. Each test stubs its paths with answer
 * or respond and builds a repository whose compliance check allows or refuses the vendor. Suspend
 * calls are awaited while the main looper keeps turning. The checks cover the config and featured
 * list, playlist paging with its ad slot and failure, and the player view model's load.
 */
package app.videogallery

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.paging.PagingSource
import api.jwplayer.JwPlayerApi
import app.compliance.data.ComplianceResult
import app.ixbenia.provider.MemoryCache
import app.net.MoshiJsonCodec
import application.ApplicationState
import backend.LoopbackBackend
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.billing.api.BillingRegistry
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClientImpl
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.videogallery.jw.api.Outfit7Service
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerViewModel
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import featured.Featured
import io.BillingHolder
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import navigation.NavigationHub.Companion.unused
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import androidx.test.core.app.ApplicationProvider
import signing.DefaultSignatureGenerator
import signing.SignatureType

// The gallery screens read the config, the featured videos and the playlists' pages through
// the repository, from the backend and the video host (both on loopback here).
@RunWith(RobolectricTestRunner::class)
class GalleryDataTest {
    private val backend = LoopbackBackend()

    @After
    fun stop() = backend.stop()

    private val online = object : ConnectivityObserver {
        override fun isNetworkAvailable() = true
        override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
        override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
        override fun getNetworkType() = ConnectivityObserver.NetworkType.Wifi
    }

    private val params = object : CommonQueryParamsProvider {
        // The common parameters are just {"u": "uid-1"}; the signing parameters add the generated
        // signature s and the timestamp t.
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = buildHeaders(signatureType, "uid-1")
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> = linkedMapOf("s" to DefaultSignatureGenerator(ApplicationProvider.getApplicationContext()).generate(signatureType, "uid-1", timestamp), "t" to timestamp)
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = linkedMapOf("u" to signatureKey)
    }

    // The app's HTTP client, in a resumed app, with signed requests and no storage cache.
    private val httpClient = FelisHttpClientImpl(
        MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })),
        MemoryCache(),
        object : StorageCache {
            // get always misses, and put and remove do nothing, so every call goes to the network.
            override suspend fun get(key: String): StorageCache.Entry? = null
            override suspend fun put(key: String, data: String, replace: Boolean, metaData: Map<String, String>?) = Unit
            override suspend fun remove() = Unit
        },
        object : ApplicationState {
            // createUnsafe skips the registry's main-thread check, and RESUMED is set at once, so
            // the client sees a foreground app from the start.
            private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        },
        online,
        params,
        Dispatchers.IO,
    )

    private fun repository(jwAllowed: Boolean): VideoGalleryRepository {
        // The video host's absolute addresses go to the loopback server too.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host("127.0.0.1").port(backend.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${backend.port}/").client(client).build()
        // Each lambda maps a called method's name to its result. checkVendor gives
        // ComplianceResult(jwAllowed), getChecker gives this checker, and any other name gives
        // null.
        val checker = unused<ComplianceChecker> { name -> if (name == "checkVendor") ComplianceResult(jwAllowed) else null }
        val compliance = unused<Compliance> { name -> if (name == "getChecker") checker else null }
        // Dispatchers.Unconfined is the repository's dispatcher here, so its work stays on the
        // caller's thread until it first suspends.
        return VideoGalleryRepository(
            httpClient, retrofit.create(Outfit7Service::class.java), retrofit.create(JwPlayerApi::class.java),
            params, compliance, Dispatchers.Unconfined, BillingHolder(BillingRegistry),
        )
    }

    /** Runs [block] in the background while the main looper runs, as the app's client needs. */
    private fun <T> await(block: suspend () -> T): T {
        // runCatching keeps a failure inside the Deferred, and getOrThrow rethrows it on the test
        // thread, so a failing call fails the test.
        val result = CoroutineScope(Dispatchers.IO).async { runCatching { block() } }
        // The main looper advances in 10 ms steps until the background call has completed.
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        return result.getCompleted().getOrThrow()
    }

    private fun video(id: String, image: String? = "http://img/$id.jpg") =
        "{\"mediaid\":\"$id\"${image?.let { ",\"image\":\"$it\"" } ?: ""},\"sources\":[{\"file\":\"http://video/$id.m3u8\"}]}"

    @Test
    fun configAndFeaturedVideosComeFromTheFeaturedPlaylist() {
        // Of the two playlists only feat is marked featured, so the featured videos are read from
        // /v2/playlists/feat.
        backend.answer("/rest/ad/video-gallery/jw/config", "{\"playerConfig\":\"{}\",\"content\":[{\"playlistId\":\"top\"},{\"playlistId\":\"feat\",\"featured\":true}]}")
        backend.answer("/v2/playlists/feat", "{\"playlist\":[${video("v1")},${video("v2", image = null)},${video("v3")}]}")
        // jwAllowed = false makes the compliance check refuse the vendor.
        val repository = repository(jwAllowed = false)

        val config = await { repository.getConfig() }
        assertEquals(listOf("top", "feat"), config.content!!.map { it.playlistId })
        // The vendor is not allowed: the backend is told to leave the player's ads out.
        assertEquals("true", backend.requests.first().query["iBAD"])
        // A video without an image is no featured tile.
        assertEquals(listOf(Featured("v1", "http://img/v1.jpg"), Featured("v3", "http://img/v3.jpg")), await { repository.getFeatured(config) })
    }

    @Test
    fun playlistPagesFollowTheNextLinkWithTheAdSlotOnTheFirstPage() {
        backend.answer("/v2/playlists/pl", "{\"links\":{\"next\":\"https://host/v2/playlists/pl?page_offset=21\"},\"playlist\":[${(1..5).joinToString(",") { video("m$it") }}]}")
        // The repository allows the vendor and showAds is true, so the first page carries an ad
        // slot.
        val source = PlaylistPagingSource(repository(jwAllowed = true), "pl", null, showAds = true)

        // A refresh has no key; the request sent for it asks for page_offset 1 and page_limit 20,
        // as asserted below.
        val page = await { source.load(PagingSource.LoadParams.Refresh(null, 20, false)) } as PagingSource.LoadResult.Page<Int, PlaylistData>
        // Five videos come back as six items: an ad entry with no media id sits after the fourth
        // video, tagged ads.mrec.
        assertEquals(listOf("m1", "m2", "m3", "m4", null, "m5"), page.data.map { it.mediaId })
        assertEquals("ads.mrec", page.data[4].tags)
        // nextKey is the page_offset of the response's next link, 21.
        assertEquals(21, page.nextKey)
        assertEquals(mapOf("page_offset" to "1", "page_limit" to "20"), backend.requests.single().query)

        backend.respond("/v2/playlists/pl", 500)
        // A 500 from the server turns into a LoadResult.Error, not an exception out of load.
        val failed = await { source.load(PagingSource.LoadParams.Append(21, 20, false)) }
        assertEquals(PagingSource.LoadResult.Error::class, failed::class)
    }

    @Test
    fun playerScreenGetsItsVideoAsAOneItemPlayerPlaylist() {
        // playerConfig is itself a JSON string, escaped inside the config's JSON.
        backend.answer("/rest/ad/video-gallery/jw/config", "{\"playerConfig\":\"{\\\"autostart\\\":true}\"}")
        backend.answer("/v2/media/v9", "{\"title\":\"Nine\",\"playlist\":[${video("v9")}]}")
        val viewModel = PlayerViewModel(repository(jwAllowed = true), online)

        viewModel.load("v9", force = false)
        // load returns before the data arrives; the main looper runs in 10 ms steps until the
        // result stops reporting isLoading.
        while (viewModel.result.value!!.isLoading) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        val data = viewModel.result.value!!.data!!
        assertEquals("Nine", data.media.title)
        assertEquals(1, data.playerConfig.l.size)
    }
}
