/*
 * Writes downloaded creative bytes to a disk cache and reads them back through a handler from a
 * new registry, and turns a missing cache file or an empty download into an error. Each test gets
 * a fresh registry and pool, because JUnit builds a new instance per test. The app graph is
 * installed before each test and cleared after it. Recorder keeps listener calls in order, and
 * awaitEnd pumps the main looper until a result arrives. Each step depends on the one before it:
 * the download has to write the file before the new handler prepares it.
 */
package promo.image

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import cache.CachePool
import download.DownloadListener
import java.io.File
import java.io.FileNotFoundException
import java.time.Duration
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The news plug-in's creative images are read from its disk cache, one handler per url;
// a downloaded image is written there for the next read.
@RunWith(RobolectricTestRunner::class)
class PromoImageCacheTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val cacheDir = File(app.cacheDir, "promo").path
    /**
     * The registry's pool is set before any getHandler call, so every handler from it shares that
     * one pool.
     */
    private val registry = ImageHandlerRegistry().apply { cachePool = CachePool() }

    /**
     * Records each listener call by name, in order, and keeps the last result or error so that
     * assertions can check both the sequence and the payload.
     */
    private class Recorder : DownloadListener<ByteArray> {
        val events = mutableListOf<String>()
        var data: ByteArray? = null
        var error: Exception? = null
        override fun onStart() { events += "start" }
        override fun onSuccess(result: ByteArray) { events += "success"; data = result }
        override fun onError(e: Exception) { events += "error"; error = e }
        override fun onCancel() { events += "cancel" }
    }

    @Before
    fun graph() {
        // Sets the global graph that the code under test reads. clear() resets it, so that no test
        // sees another's graph.
        AppComponent.instance = AppComponent(CoreModule(), app, app)
    }

    @After
    fun clear() {
        AppComponent.instance = null
    }

    /**
     * Ends at the first event other than "start", or after 5000 ms. It never fails on a timeout
     * itself; the assertions that follow catch a missing result.
     */
    private fun awaitEnd(recorder: Recorder) {
        val deadline = System.currentTimeMillis() + 5_000
        while (recorder.events.none { it != "start" } && System.currentTimeMillis() < deadline) {
            // Runs main-looper tasks queued for the next 10 ms so posted callbacks reach the
            // recorder, and the short sleep gives background work time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    @Test
    fun aDownloadedImageIsCachedAndReadBackByTheNextHandler() {
        val url = "http://127.0.0.1/creative.png"
        val handler = registry.getHandler(url, cacheDir)
        // Handlers are keyed by url alone: a second lookup with another directory returns the
        // existing handler.
        assertSame(handler, registry.getHandler(url, "/elsewhere"))
        val image = byteArrayOf(1, 2, 3, 4)

        // The download ends: the bytes go to the cache file named by the url's SHA-1.
        val downloaded = Recorder()
        DownloadCallback(handler, downloaded).onSuccess(image)
        assertArrayEquals(image, downloaded.data)
        // The SHA-1 digest is 160 bits, and 160 / 4 = 40 hex digits, so the file name's length is
        // 40.
        assertEquals(40, File(handler.fileStore.filePath).name.length)

        // A later plug-in (a new pool) prepares the same url from the disk cache.
        val next = ImageHandlerRegistry().apply { cachePool = CachePool() }.getHandler(url, cacheDir)
        val read = Recorder()
        next.prepare(read, false)
        awaitEnd(read)
        assertEquals(listOf("start", "success"), read.events)
        assertArrayEquals(image, read.data)
        assertTrue(next.isDataReady)

        // Once ready, another prepare without forceRead only registers its listener.
        val again = Recorder()
        next.prepare(again, false)
        // A prepare on ready data reports start and then cancel, and delivers no bytes a second
        // time.
        assertEquals(listOf("start", "cancel"), again.events)
    }

    @Test
    fun anUncachedImageEndsInAnErrorAndAnEmptyDownloadIsNoImage() {
        val handler = registry.getHandler("http://127.0.0.1/missing.png", cacheDir)
        val read = Recorder()
        handler.prepare(read, false)
        awaitEnd(read)
        assertEquals(listOf("start", "error"), read.events)
        // No cache file exists for this url, so the read fails with FileNotFoundException and the
        // data stays not ready.
        assertTrue(read.error is FileNotFoundException)
        assertTrue(!handler.isDataReady)

        val empty = Recorder()
        DownloadCallback(handler, empty).onSuccess(ByteArray(0))
        // The callback forwards no "start" itself. A zero-length result is reported as an error,
        // and no file is written.
        assertEquals(listOf("error"), empty.events)
        assertTrue(!File(handler.fileStore.filePath).exists())
    }
}
