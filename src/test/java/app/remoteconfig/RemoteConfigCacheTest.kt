/*
 * Checks that RemoteConfigCache.load returns the stored body only while the version recorded in
 * RemoteConfigMetaStore equals the one the environment reports. It also checks that a mismatch
 * wipes the storage, resets the last-update time to 0 and clears service discovery once. Storage
 * is an in-memory map, the environment and discovery are reflection proxies, and the metadata
 * store is the real one on the Robolectric context. The test loads at version 7, then raises the
 * proxy's answer to 8 and loads again.
 */
package app.remoteconfig

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ads.EnvironmentInfo
import app.config.RemoteConfigMetaStore
import app.factories2.ServiceDiscovery
import app.net.MoshiJsonCodec
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigCacheTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    // A storage cache holding its entries in memory.
    private val files = HashMap<String, String>()
    /**
     * get gives null for a missing key, put ignores replace and metadata, and remove empties every
     * key, so after a wipe the map is empty.
     */
    private val storage = object : StorageCache {
        override suspend fun get(key: String) = files[key]?.let { data ->
            object : StorageCache.Entry {
                override suspend fun read() = data
                override val lastModified get() = 0L
                override val metadata get() = emptyMap<String, String>()
            }
        }
        override suspend fun put(key: String, data: String, replace: Boolean, metaData: Map<String, String>?) { files[key] = data }
        override suspend fun remove() = files.clear()
    }
    private val metadata = RemoteConfigMetaStore(context, MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })))
    /**
     * The environment proxy reads this field at each call, so raising it later takes effect even
     * though the lazy provider keeps the same proxy.
     */
    private var versionCode = 7L
    /**
     * Any method but getTimestamp throws, so the load fails if the cache asks the environment for
     * anything else.
     */
    private val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
        if (method.name == "getTimestamp") versionCode else throw UnsupportedOperationException(method.name)
    } as EnvironmentInfo
    private var discoveryCleared = 0
    /**
     * Any method but clear throws; discoveryCleared counts the clear calls.
     */
    private val discovery = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ServiceDiscovery::class.java)) { _, method, _ ->
        if (method.name == "clear") discoveryCleared++ else throw UnsupportedOperationException(method.name)
    } as ServiceDiscovery
    private val cache = RemoteConfigCache(storage, metadata, DoubleCheck.lazy(Provider { environment }), DoubleCheck.lazy(Provider { discovery }))

    // The cached body is used while the app version is the one it was cached for; an update drops it
    // with the metadata and the discovered hosts.
    @Test
    fun cachedConfigIsLoadedUntilTheAppIsUpdated() = runBlocking {
        files["remoteConfig"] = "{\"r\":1}"
        metadata.versionCode = 7L
        assertEquals("{\"r\":1}", cache.load())

        // 8 no longer matches the recorded 7, so the next load drops the cache and returns null.
        versionCode = 8L
        // A nonzero value, so the reset to 0 below can be seen.
        metadata.setLastUpdate(5L)
        assertNull(cache.load())
        assertEquals(emptyMap<String, String>(), files)
        assertEquals(0L, metadata.getLastUpdate())
        assertEquals(1, discoveryCleared)
    }
}
