/*
 * g_2 builds a view-tracking session and carries a companion of unrelated static helpers. c sets
 * up a window tracker on the host's decor view and a lifecycle tracker. It then picks a scroll
 * tracker by walking the view's parents, looking for a RecyclerView first and a ListView second,
 * and bundles all three trackers into one TrackingSession. The companion covers range and list
 * helpers, file reading and chunked file writing, screen orientation mapping, binary searches over
 * sorted lists and paragraph spans, and checks on bid eligibility. It also has helpers that send
 * coroutine exceptions to the registered handlers and then to the thread's uncaught handler. These
 * helpers share no mutable state; A and d are reused by f and q.
 */
package kotlin.jvm.internal

import ui.activity.ActivityActionHandler
import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Surface
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ListView
import android.widget.TextView
import androidx.media3.common.MimeTypes
import builders.BackedListBuilder
import com.bugsnag.android.ErrorType
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ysocorp.ysonetwork.YsoNetwork
import exceptionhandling.ContextDiagnosticException
import exceptionhandling.PlatformExceptionHandlers
import injection.Dependencies
import io.ExposingByteArrayOutputStream
import jwparsers.AdvertisingParser
import jwparsers.ImageParser
import jwparsers.SourceParser
import jwparsers.TrackParser
import mp4.Mp4Track
import platform.PlatformSupport
import app.rtb.RtbBidContext
import ads.selection.SelectionState
import sequences.SequenceIteratorBuilder
import app.store.PlayStoreRedirect
import strings.MessageBuilder
import textlayout.ParagraphSpan
import tracking.TrackerFactory
import viewability.TrackedHost
import viewability.TrackingSession
import viewtracking.DefaultScrollTracker
import viewtracking.LifecycleTracker
import viewtracking.ListViewScrollTracker
import viewtracking.RecyclerViewScrollTracker
import viewtracking.ScrollTracker
import viewtracking.WindowLayoutListener
import viewtracking.WindowTracker
import widget.HintSource
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.nio.charset.CoderResult
import java.nio.charset.CodingErrorAction
import java.util.Arrays
import java.util.Collections
import java.util.ServiceConfigurationError
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.math.ceil
import kotlin.math.min

/**
 * Each call to c builds new trackers, so sessions from separate calls share nothing.
 */
open class g_2() : TrackerFactory {

    /**
     * Takes a Dependencies value but keeps nothing from it, so it behaves like the no-argument
     * constructor.
     */
    constructor(dependencies: Dependencies) : this()

    /**
     * Builds the trackers for [view]: a window tracker on the decor view, a lifecycle tracker and a scroll
     * tracker chosen by whether the view sits inside a RecyclerView, a ListView or neither.
     */
    override fun c(
        host: Activity,
        handler: Handler,
        lifecycleOwner: androidx.lifecycle.Lifecycle,
        view: View,
        hostWindow: TrackedHost,
    ): TrackingSession {
        val decorView = hostWindow.window.decorView
        val windowTracker = WindowTracker()
        // The callback is built with a reference back to the tracker, so it is set before the
        // tracker is handed to the handler below.
        windowTracker.callback = WindowTracker.Callback(windowTracker)
        windowTracker.activity = host
        windowTracker.handler = handler
        windowTracker.decorView = decorView
        // Handler.post only queues this step; it runs when the handler's looper reaches it, not
        // inside this call.
        handler.post(androidx.fragment.app.b_2(24, windowTracker, lifecycleOwner))
        windowTracker.layoutListener = WindowLayoutListener(windowTracker)
        val lifecycleTracker = LifecycleTracker(host, lifecycleOwner, handler)

        // parentType ends as 0 when no scrollable ancestor is found, 1 for a ListView ancestor and
        // 2 for a RecyclerView ancestor.
        var currentObject: ViewParent? = view.parent
        var parentType = 0
        val found = kotlin.run {
            // Both the support and androidx class names are tried by reflection, so neither
            // library has to be present; the first name that loads is used.
            val recyclerViewClassNames = arrayOf(
                "android.support.v7.widget.RecyclerView",
                "androidx.recyclerview.widget.RecyclerView",
            )
            var recyclerViewClass: Class<*>? = null
            for (name in recyclerViewClassNames) {
                try {
                    recyclerViewClass = Class.forName(name)
                    break
                } catch (ignored: ClassNotFoundException) {
                    // Class not found, try next name
                }
            }
            // When neither class loads, the walk is skipped and only the ListView check below
            // runs.
            if (recyclerViewClass != null) {
                while (currentObject != null) {
                    // Matches the nearest RecyclerView ancestor at any depth, including
                    // subclasses, since isInstance is used.
                    if (recyclerViewClass.isInstance(currentObject)) {
                        parentType = 2
                        return@run true
                    }
                    currentObject = currentObject?.parent
                }
            }
            false
        }
        // A RecyclerView ancestor takes precedence whatever the nesting order, so a view inside a
        // ListView inside a RecyclerView still gets type 2.
        if (!found) {
            // The walk restarts from the view's own parent, because the RecyclerView loop may have
            // left currentObject null or part way up the tree.
            currentObject = view.parent
            while (currentObject != null) {
                if (currentObject is ListView) {
                    parentType = 1
                    break
                }
                currentObject = currentObject?.parent
            }
        }
        val scrollTracker: ScrollTracker = when (parentType) {
            1 -> ListViewScrollTracker(view, hostWindow)
            2 -> {
                // This tracker receives its handler and host through fields after construction,
                // unlike the other two kinds, which take the host in their constructors.
                val recyclerTracker = RecyclerViewScrollTracker(view)
                recyclerTracker.handler = handler
                recyclerTracker.host = hostWindow
                recyclerTracker
            }

            else -> {
                DefaultScrollTracker(view, hostWindow)
            }
        }

        val session = TrackingSession()
        session.scrollTracker = scrollTracker
        session.lifecycleTracker = lifecycleTracker
        session.windowTracker = windowTracker
        return session
    }

    companion object {

        /**
         * 8192 chars per chunk; K writes texts shorter than twice this, 16384 chars, in a single
         * call.
         */
        private const val CHUNK_SIZE: Int = 8 * 1024

        /**
         * Checks that the range `[fromIndex, toIndex)` is valid for a list of the given [size].
         */
        @JvmStatic
        fun A(size: Int, fromIndex: Int, toIndex: Int) {
            // The checks run in this order, so fromIndex 3 and toIndex 2 raise
            // IllegalArgumentException even if both are also out of range; with size 5, fromIndex
            // 2 and toIndex 6 raise IndexOutOfBoundsException.
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than zero.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /**
         * Reads the whole file into a byte array sized from file.length(), and copes with the file
         * shrinking or growing while it is read.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun B(file: File): ByteArray {
            val stream = FileInputStream(file)
            return stream.use { input ->
                val fileSize = file.length()
                // The length is checked before anything is allocated, because a ByteArray cannot
                // hold more than Int.MAX_VALUE bytes.
                if (fileSize > Int.MAX_VALUE) {
                    throw OutOfMemoryError("File $file is too big ($fileSize bytes) to fit in memory.")
                }
                val size = fileSize.toInt()
                var bytes = ByteArray(size)
                var remaining = size
                var offset = 0
                // read may return fewer bytes than asked for, so the loop keeps filling from
                // offset until the expected size is reached or the stream ends.
                while (remaining > 0) {
                    val read = input.read(bytes, offset, remaining)
                    // A negative result means end of stream came early, which happens when the
                    // file shrank after its length was read.
                    if (read < 0)
                        break
                    remaining -= read
                    offset += read
                }
                // Trims to what was actually read; a reported length of 100 with only 60 bytes
                // available gives a 60-byte array.
                if (remaining > 0) {
                    bytes = bytes.copyOf(offset)
                } else {
                    // The file may have grown since its length was read
                    val b = input.read()
                    // A further byte shows the file grew; that byte and the rest of the stream go
                    // into a growable buffer that starts at 8193 bytes.
                    if (b != -1) {
                        val result = ExposingByteArrayOutputStream(8193)
                        result.write(b)
                        input.copyTo(result)

                        // The Int sum wraps to a negative number once the total passes
                        // Int.MAX_VALUE, which is how oversize is detected here.
                        val resultSize = result.size() + size
                        if (resultSize < 0) {
                            throw OutOfMemoryError("File $file is too big to fit in memory.")
                        }

                        val tmp = result.buffer
                        bytes = bytes.copyOf(resultSize)
                        // The extra bytes are placed straight after the first size bytes, copying
                        // exactly result.size() of them.
                        tmp.copyInto(bytes, size, 0, result.size())
                    }
                }
                bytes
            }
        }

        /**
         * Reads the file content as a list of lines; bit 0 of [mask] selects UTF-8 instead of [charset].
         */
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun C(file: File, charset: Charset?, mask: Int, unused: Any?): List<String> {
            // If bit 0 is clear, charset must be non-null, or the !! throws; with mask 1 the
            // charset argument is ignored.
            val lineCharset = if ((mask and 1) != 0) Charsets.UTF_8 else charset!!
            val result = ArrayList<String>()
            // Lines are added in file order with their line terminators removed, as lineSequence
            // returns them.
            val action: (String) -> Unit = { result.add(it) }
            // The reader, and with it the file stream, is closed by use even if reading throws.
            BufferedReader(InputStreamReader(FileInputStream(file), lineCharset)).use { reader ->
                for (line in reader.lineSequence()) {
                    action(line)
                }
            }
            return result
        }

        /**
         * Reads the entire content of this file as a [String] using the specified [charset][Charset].
         */
        @JvmStatic
        fun D(file: File, charset: Charset): String =
            InputStreamReader(FileInputStream(file), charset).use { it.readText() }

        /**
         * Reads the entire content of this file; bit 0 of [mask] selects UTF-8 instead of [charset].
         */
        @JvmStatic
        fun E(file: File, charset: Charset?, mask: Int, unused: Any?): String =
            D(file, if ((mask and 1) != 0) Charsets.UTF_8 else charset!!)

        /**
         * Joins each error type's desc with commas in the set's iteration order, so a set of two
         * gives "a,b". The empty check is needed because reduce throws on an empty collection.
         */
        @JvmStatic
        fun F(set: Set<ErrorType>): String {
            return if (set.isEmpty()) {
                ""
            } else {
                set.map { it.desc }.reduce { acc, desc -> "$acc,$desc" }
            }
        }

        /**
         * Returns the same text printStackTrace writes to stderr, including causes and suppressed
         * exceptions.
         */
        @JvmStatic
        fun G(e: Throwable): String {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            // The flush makes sure everything the PrintWriter buffered has reached the
            // StringWriter before it is read.
            pw.flush()
            return sw.toString()
        }

        /**
         * Indexes at or past the end are ignored without error, but a negative index still throws
         * ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun H(index: Int, array: Array<Any?>) {
            if (index < array.size) array[index] = null
        }

        /**
         * Always throws; it never returns normally.
         */
        @JvmStatic
        fun I() {
            throw ArithmeticException("Index overflow has happened.")
        }

        /**
         * FileOutputStream creates the file or truncates an existing one, and use closes the
         * stream after K, which itself neither flushes nor closes.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun J(file: File, text: String, charset: Charset) {
            val stream = FileOutputStream(file)
            stream.use {
                K(it, text, charset)
            }
        }

        /**
         * Writes [text] to the stream using the specified [charset].
         * Long texts are encoded in chunks; the stream is neither flushed nor closed.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun K(stream: FileOutputStream, text: String, charset: Charset) {
            val textLength = text.length
            // Short texts are encoded in one step; for example, 10000 chars are below the 16384
            // threshold.
            if (textLength < 2 * CHUNK_SIZE) {
                val bytes = text.toByteArray(charset)
                stream.write(bytes)
                return
            }
            // REPLACE on both errors makes bad input become replacement bytes instead of an
            // exception, as toByteArray does in the short path.
            val charsetDecoder: CharsetEncoder = charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
            val charBufferB = CharBuffer.allocate(CHUNK_SIZE)
            // The byte buffer is sized for the worst case of a full char chunk; for UTF-8,
            // maxBytesPerChar is 3.0, giving 24576 bytes.
            val byteBuffer = ByteBuffer.allocate(CHUNK_SIZE * ceil(charsetDecoder.maxBytesPerChar()).toInt())

            var start = 0
            var keepRemainingBPartially = false
            while (start < textLength) {
                // When a char is carried over it takes slot 0, so at most CHUNK_SIZE - 1 new chars
                // fit. For 20000 chars with a carry after the first pass, the second end is
                // min(8191, 11808) + 8192 = 16383.
                val end = min(CHUNK_SIZE - if (keepRemainingBPartially) 1 else 0, textLength - start) + start
                // New chars are written after the carried one, at index 1, or from index 0 when
                // nothing was carried.
                text.toCharArray(charBufferB.array(), if (keepRemainingBPartially) 1 else 0, start, end)
                // The limit counts the carried char plus the new chars, so the encoder sees
                // exactly the filled part of the array.
                charBufferB.limit(if (keepRemainingBPartially) 1 + end - start else end - start)

                // endOfInput is true only for the last chunk, so a trailing lone surrogate is then
                // replaced instead of being held back.
                val isEndsChunk = end == textLength
                val coderResult: CoderResult = charsetDecoder.encode(charBufferB, byteBuffer, isEndsChunk)
                // Any result other than underflow, such as overflow, stops the write with
                // IllegalStateException after earlier chunks have already been written.
                if (!coderResult.isUnderflow) throw IllegalStateException("Check failed.")
                // Only the bytes produced in this pass, up to the buffer position, are written.
                stream.write(byteBuffer.array(), 0, byteBuffer.position())

                // A character left unencoded (e.g. half of a surrogate pair) is carried over to the next chunk
                keepRemainingBPartially = charBufferB.position() != charBufferB.limit()
                // Only the single char at the current position is moved to index 0 for the next
                // pass.
                if (keepRemainingBPartially) {
                    charBufferB.put(0, charBufferB.get())
                }
                start = end

                // clear resets position and limit without erasing data, so the carried char at
                // index 0 survives into the next pass.
                charBufferB.clear()
                byteBuffer.clear()
            }
        }

        /**
         * Returns 1 for the landscape screen orientations and 0 for the portrait ones.
         */
        @JvmStatic
        fun a(orientation: Int): Int {
            // Only the four fixed landscape and portrait constants are accepted; any other value,
            // such as a sensor-based one, makes require throw IllegalArgumentException.
            require(orientation in intArrayOf(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) { "Invalid orientation supplied: $orientation" }

            // Reverse landscape also maps to 1, and both portrait constants map to 0.
            return when (orientation) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> 1
                else -> 0
            }
        }

        /**
         * Returns the current screen orientation of [activity] as an [ActivityInfo] orientation constant.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun b(activity: Activity): Int {
            // The result combines the display rotation with the current pixel size to tell whether
            // the device's rotation 0 is portrait or landscape.
            val rotation = activity.windowManager.defaultDisplay.rotation
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            val width = dm.widthPixels
            val height = dm.heightPixels
            val orientation: Int
            // && binds tighter than ||. The value is true when a 0 or 180 rotation is taller than
            // wide, or a 90 or 270 rotation is wider than tall, meaning rotation 0 is portrait.
            // For example, ROTATION_90 at 2000 by 1000 gives true and then LANDSCAPE.
            val isWideDevice = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                && height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                && width > height
            orientation = if (isWideDevice) {
                when (rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } else {
                // Here rotation 0 is landscape, so each rotation shifts by one step. A square
                // screen, where width equals height, also lands in this branch.
                when (rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            return orientation
        }

        @JvmStatic
        fun d(e: Throwable, exception: Throwable) {
            // Skips the case where both are the same object, because Throwable.addSuppressed
            // rejects self-suppression.
            if (e !== exception) PlatformSupport.IMPLEMENTATIONS.addSuppressed(e, exception)
        }

        /**
         * Always returns a new mutable list; the ArrayList constructor copies the vararg elements.
         */
        @JvmStatic
        fun <T> e(vararg os: T): ArrayList<T> = if (os.isEmpty()) ArrayList() else ArrayList(os.asList())

        /**
         * Binary search over `[fromIndex, toIndex)` of a sorted [list]; bits 1 and 2 of [mask] select the
         * default bounds. Returns the index of [element] or the inverted insertion point.
         */
        @JvmStatic
        fun f(
            list: List<Comparable<*>?>,
            element: Comparable<*>?,
            fromIndex: Int,
            toIndex: Int,
            mask: Int,
            unused: Any?,
        ): Int {
            // Bit 2 of mask forces the start to 0 and bit 4 forces the end to list.size, so mask 6
            // searches the whole list whatever the given bounds.
            var low = if ((mask and 2) != 0) 0 else fromIndex
            val end = if ((mask and 4) != 0) list.size else toIndex
            // The bounds are checked before searching, so a bad range throws instead of reading
            // outside the list.
            A(list.size, low, end)

            var high = end - 1

            while (low <= high) {
                // The unsigned shift halves the sum correctly even when low + high overflows Int.
                val mid = (low + high).ushr(1)
                val midVal = list[mid]
                // compareValues orders null before any non-null value, so nulls must sort first in
                // the list.
                val cmp = compareValues(midVal, element)

                if (cmp < 0)
                    low = mid + 1
                else if (cmp > 0)
                    high = mid - 1
                else
                    return mid // key found
            }
            // For [1, 3, 5] and element 4, low ends at 2 and the result is -3, which decodes to
            // insertion point 2 as -(result) - 1.
            return -(low + 1)  // key not found
        }

        @JvmStatic
        fun g(builder: BackedListBuilder<*>): BackedListBuilder<*> {
            // Checks mutability first, then freezes the builder; callers must use the returned
            // value, because an empty builder is swapped for the shared EMPTY instance.
            builder.checkIsMutable()
            builder.isReadOnly = true
            return if (builder.length <= 0) BackedListBuilder.EMPTY else builder
        }

        /**
         * Entries whose low 32 bits are non-zero sort first; otherwise the floats packed in the high 32 bits
         * are compared.
         */
        @JvmStatic
        fun h(f1: Long, f2: Long): Int {
            // A non-zero low half marks an entry that sorts before every entry whose low half is
            // zero.
            val isF1Nan = (f1 and 0xFFFFFFFF).toInt() != 0
            val isF2Nan = (f2 and 0xFFFFFFFF).toInt() != 0

            if (isF1Nan != isF2Nan) {
                return if (isF1Nan) -1 else 1
            }

            // When both flags match, the floats stored in the high 32 bits decide the order; for
            // 1.0 against 2.0, signum(-1.0) gives -1, and equal floats give 0.
            val float1 = Float.fromBits((f1 shr 32).toInt())
            val float2 = Float.fromBits((f2 shr 32).toInt())
            return Math.signum(float1 - float2).toInt()
        }

        @JvmStatic
        fun i(bundle: Bundle, errorCode: String?, error: String?) {
            // Null arguments are still stored, as null values under both keys.
            bundle.putString("ERROR_CODE", errorCode)
            bundle.putString("ERROR_MESSAGE", error)
        }

        /**
         * Binary search for the paragraph whose character range contains [index].
         */
        @JvmStatic
        fun j(index: Int, paragraphs: List<ParagraphSpan>): Int {
            // Expects paragraphs sorted and non-overlapping with half-open ranges [startIndex,
            // endIndex). For [0,5) and [5,9), index 5 misses the first and returns 1.
            var low = 0
            var high = paragraphs.size - 1
            while (low <= high) {
                val mid = (low + high).ushr(1)
                val paragraph = paragraphs[mid]
                val cmp = when {
                    paragraph.startIndex > index -> 1
                    paragraph.endIndex <= index -> -1
                    else -> 0
                }
                if (cmp < 0)
                    low = mid + 1
                else if (cmp > 0)
                    high = mid - 1
                else
                    return mid
            }
            // An index past every paragraph gives -(size + 1), and an empty list gives -1.
            return -(low + 1)
        }

        /**
         * Binary search for the paragraph whose line range contains [lineIndex].
         */
        @JvmStatic
        fun k(lineIndex: Int, paragraphs: List<ParagraphSpan>): Int {
            // Same search as j, but on half-open line ranges [startLineIndex, endLineIndex); a
            // line equal to endLineIndex belongs to the next paragraph.
            var low = 0
            var high = paragraphs.size - 1
            while (low <= high) {
                val mid = (low + high).ushr(1)
                val paragraph = paragraphs[mid]
                val cmp = when {
                    paragraph.startLineIndex > lineIndex -> 1
                    paragraph.endLineIndex <= lineIndex -> -1
                    else -> 0
                }
                if (cmp < 0)
                    low = mid + 1
                else if (cmp > 0)
                    high = mid - 1
                else
                    return mid
            }
            return -(low + 1)
        }

        @JvmStatic
        fun l(trackFormats: ArrayList<Mp4Track>): String {
            var hasAudio = false
            var imageMimeType: String? = null

            for (trackFormat in trackFormats) {
                val mimeType = trackFormat.track.format.sampleMimeType
                when {
                    // The first video track returns at once, whatever tracks come before or after
                    // it.
                    MimeTypes.isVideo(mimeType) -> return "video/mp4"

                    MimeTypes.isAudio(mimeType) -> hasAudio = true

                    // Only heic, mapped to heif, and avif set an image type; other image types
                    // leave it unset.
                    MimeTypes.isImage(mimeType) -> when (mimeType) {
                        "image/heic" -> imageMimeType = "image/heif"
                        "image/avif" -> imageMimeType = "image/avif"
                    }
                }
            }

            return when {
                // Audio wins over an image, so audio plus a heic track gives "audio/mp4"; with
                // neither, the generic "application/mp4" is returned.
                hasAudio -> "audio/mp4"
                imageMimeType != null -> imageMimeType
                else -> "application/mp4"
            }
        }

        @JvmStatic
        fun m(collection: Collection<*>): IntRange {
            // An empty collection gives 0..-1, an empty range.
            return IntRange(0, collection.size - 1)
        }

        @JvmStatic
        fun n(list: List<*>): Int {
            // Returns -1 for an empty list.
            return list.size - 1
        }

        @JvmStatic
        fun o(activity: Activity): Map<String, Any> {
            // When the application context is not an Application, the SDK is not touched and an
            // empty map is returned.
            val application = activity.applicationContext as? Application

            return if (application != null) {
                // The SDK is initialized only once; later calls reuse the existing state.
                if (!YsoNetwork.isInitialize()) {
                    YsoNetwork.initialize(application)
                }
                val signal = YsoNetwork.getSignal()
                val sdkVersion = YsoNetwork.getSdkVersion()

                mapOf(
                    "Yso" to mapOf(
                        "signal" to signal,
                        "sdkVersion" to sdkVersion,
                        "adapterVersion" to "1.0.0",
                    )
                )
            } else {
                emptyMap()
            }
        }

        /**
         * Returns the latest bid in [selectionState] that is eligible for [adAdapter].
         */
        @JvmStatic
        fun p(selectionState: SelectionState?, adAdapter: AdAdapter): RtbBidContext? {
            // A null state or a null notifications list gives null.
            val notifications = selectionState?.notifications ?: return null
            // Walks from the last entry to the first, so the last eligible entry in the list wins.
            val iterator = notifications.listIterator(notifications.size)
            while (iterator.hasPrevious()) {
                val candidate = iterator.previous()
                // Null entries are skipped, and eligibility is decided by r.
                if (candidate != null && r(candidate, adAdapter)) {
                    return candidate
                }
            }
            return null
        }

        /**
         * Each registered handler gets the exception, and a handler that throws does not stop the
         * loop.
         */
        @JvmStatic
        fun q(context: CoroutineContext, e: Throwable) {
            // Invoke all available handlers
            for (handler in PlatformExceptionHandlers.handlers) {
                try {
                    // If a handler throws, its failure goes to the current thread's uncaught
                    // handler and the loop continues with the next handler.
                    handler.handleException(context, e)
                } catch (t: Throwable) {
                    // Use thread's handler if custom handler failed to handle exception
                    val currentThread = Thread.currentThread()
                    // Pass the exception as is if the handler rethrew it, to avoid nesting it in itself
                    currentThread.uncaughtExceptionHandler.uncaughtException(
                        currentThread,
                        if (e === t) e else RuntimeException("Exception while trying to handle coroutine exception", t).apply { d(this, e) },
                    )
                }
            }
            // Last resort
            try {
                // Attaches the context as a suppressed exception; failures are ignored so that e
                // is still delivered below.
                d(e, ContextDiagnosticException(context))
            } catch (t: Throwable) {
                // Failing to attach the context is ignored
            }
            val currentThread = Thread.currentThread()
            // The thread's uncaught handler always receives e last, even after every custom
            // handler has run.
            currentThread.uncaughtExceptionHandler.uncaughtException(currentThread, e)
        }

        @JvmStatic
        fun r(bid: RtbBidContext?, adAdapter: AdAdapter): Boolean {
            val rendererId = adAdapter.getRendererId()
            // A bid qualifies only when its price is not below this value.
            val kvtValue = androidx.leanback.widget.d0_2.j(adAdapter)
            var eligible = false
            if (bid != null) {
                val payload: RtbBidderPayload? = bid.bidderPayload
                // Besides a payload with renderer ids, the bid must have a receivedAt at or after
                // the current time.
                if (payload != null && payload.rendererIds != null
                    && bid.receivedAt >= System.currentTimeMillis()
                    && !(bid.price < kvtValue)
                ) {
                    val rendererIds: List<String>? = bid.bidderPayload?.rendererIds
                    // The adapter's renderer id must appear in the bid's renderer id list; any
                    // failed check leaves the result false.
                    if (rendererIds != null && rendererIds.contains(rendererId)) {
                        eligible = true
                    }
                }
            }
            return eligible
        }

        @JvmStatic
        fun <T> s(block: suspend SequenceIteratorBuilder<T>.() -> Unit): SequenceIteratorBuilder<T> {
            val iterator = SequenceIteratorBuilder<T>()
            iterator.nextStep = block.createCoroutineUnintercepted(iterator, iterator)
            return iterator
        }

        /**
         * Loads the single available [ActivityActionHandler] and lets it handle [packageName];
         * returns false when none is available.
         */
        @JvmStatic
        fun t(packageName: String, action: String?, activity: Activity): Boolean {
            // The candidate list is fixed to one PlayStoreRedirect, and any failure while creating
            // it is rethrown as ServiceConfigurationError.
            val iterator: Iterator<ActivityActionHandler> = try {
                Arrays.asList<ActivityActionHandler>(PlayStoreRedirect()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            val list = ArrayList<ActivityActionHandler>()
            while (iterator.hasNext()) {
                val loader = iterator.next()
                // load is called on every candidate before the count is checked.
                loader.load(activity)
                list.add(loader)
            }
            // With the single fixed candidate this check cannot fail; it rejects more than one
            // loaded handler.
            if (list.size > 1) {
                throw IllegalStateException(
                    MessageBuilder.appendClassName(
                        ActivityActionHandler::class.java,
                        StringBuilder("Multiple implementations available when expecting only one for: '"),
                        '\'',
                    )
                )
            }
            // An empty list gives false; otherwise the handler's own result is returned.
            val handler = list.firstOrNull() as ActivityActionHandler?
            return handler?.handleActivityAction(packageName, action, activity) ?: false
        }

        @JvmStatic
        fun <T> u(element: T): List<T> = Collections.singletonList(element)

        /**
         * A non-empty call returns a fixed-size list view backed by the vararg array, not a copy.
         */
        @JvmStatic
        fun <T> v(vararg elements: T): List<T> = if (elements.size > 0) elements.asList() else emptyList()

        /**
         * Unlike v, always returns a new mutable ArrayList that holds a copy of the elements.
         */
        @JvmStatic
        fun <T> w(vararg elements: T): ArrayList<T> =
            if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())

        /**
         * Fills in the editor hint from the closest parent that provides one.
         */
        @JvmStatic
        fun x(connection: InputConnection?, outAttrs: EditorInfo, view: TextView) {
            // Acts only when a connection exists and no hint is set yet, so an existing hint is
            // never overwritten.
            if (connection != null && outAttrs.hintText == null) {
                var parent = view.parent
                // The walk stops at the first parent that is not a View, such as the view root,
                // and the nearest HintSource wins.
                while (parent is View) {
                    if (parent is HintSource) {
                        outAttrs.hintText = parent.getHint()
                        return
                    }
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun <T> y(list: List<T>): List<T> {
            // An empty list becomes the shared empty list, a single element becomes an immutable
            // singleton, and longer lists are returned as is, without a copy.
            return when (list.size) {
                0 -> emptyList()
                1 -> u(list[0])
                else -> list
            }
        }

        @JvmStatic
        fun z(): com.jwplayer.api.b.a.t_2 {
            return com.jwplayer.api.b.a.t_2(
                SourceParser(0),
                TrackParser(),
                com.jwplayer.api.b.a.h_2(0),
                AdvertisingParser(),
                ImageParser(0),
            )
        }
    }
}
