// Reads kotlinx.coroutines internals so that dispatchAndAwait can spell out the yield logic.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// AdEventParser calls the JSON readers below as CoroutineUtils.parseAdPosition/parseClientType.
@file:JvmName("CoroutineUtils")

package androidx.leanback.widget

import app.adtype.AdPosition
import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.R
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.YieldContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.DispatchedContinuation
import mimetype.mimeTypeData
import app.model.RtbAdapterOptions
import navigation.navigation
import okio.FileSystem
import okio.Path
import org.json.JSONObject

/**
 * Collects standalone helpers published under the CoroutineUtils JVM class: JSON field readers for
 * ad events, span, geometry, 4x4 matrix and time-unit math, screen-size and MIME lookups, an okio
 * tree walk that checks for symlink cycles, a dex-header reader for the installed APK, and a yield
 * that re-dispatches through kotlinx.coroutines internals. The functions share no state; the
 * mutable enabled flag is read by none of them. The file readers open and close their own zip and
 * streams, and dispatchAndAwait must be called from a coroutine.
 */
@JvmField
var enabled = false

/**
 * The caught throwable becomes the cause, so the cancellation keeps the original stack trace while
 * carrying message s.
 */
fun createCancellationException(s: String, e: Throwable): CancellationException {
    val e1 = CancellationException(s)
    e1.initCause(e)
    return e1
}

/**
 * The offset is the top-left corner and size the extent; e.g. offset (10, 20) with size 30x40
 * gives Rect(10, 20, 40, 60).
 */
fun Offset.toRect(size: Size): Rect {
    val b1 = this.x
    val c = this.y
    val b2 = this.x
    val f = size.width + b2
    val c1 = this.y
    val f1 = size.height + c1
    return Rect(b1, c, f, f1)
}

@JvmName("parseClientType")
fun JSONObject.getClientType(): Int {
    // optString yields an empty string when "client" is absent, so a missing field and an empty
    // one both fall back to 1.
    val s = this.optString("client")
    if (TextUtils.isEmpty(s)) {
        return 1
    }
    // Any non-empty value is handed to o_2.b for the numeric result.
    return androidx.media3.common.o_2.b(s)
}

// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
fun SpannableStringBuilder.setExclusiveSpan(span: Any, start: Int, end: Int) {
    // getSpans returns spans of the same class overlapping the range; only those with exactly
    // these bounds and this flag are removed, so calling again replaces the span instead of
    // stacking a copy.
    for (o in this.getSpans(start, end, span.javaClass)) {
        if (this.getSpanStart(o) == start && this.getSpanEnd(o) == end && this.getSpanFlags(o) == 33) {
            this.removeSpan(o)
        }
    }
    this.setSpan(span, start, end, 33)
}

@JvmName("parseAdPosition")
fun JSONObject.getAdPosition(): AdPosition {
    // "adposition" wins; "offset" is read only when it is empty or absent.
    var s = this.optString("adposition")
    if (s.isEmpty()) {
        s = this.optString("offset")
    }
    // Worked cases: {} gives PRE, {"adposition":""} gives UNKNOWN, {"offset":"x"} gives
    // fromString("x").
    if (s.isEmpty() && !this.has("adposition")) {
        return AdPosition.PRE
    }
    if (s.isEmpty()) {
        return AdPosition.UNKNOWN
    }
    return AdPosition.fromString(s)
}

/**
 * Yields path before its children when postorder is false, after them otherwise; stack holds the
 * directories being expanded along the current branch and is shared by every recursive call.
 */
suspend fun SequenceScope<Path>.walkSymlinkTree(
    fileSystem: FileSystem,
    stack: ArrayDeque<Path>,
    path: Path,
    followSymlinks: Boolean,
    postorder: Boolean
) {
    if (!postorder) {
        yield(path)
    }
    // A non-directory lists as null, so it is treated as having no children and is yielded alone.
    val children = fileSystem.listOrNull(path) ?: emptyList()
    if (children.isNotEmpty()) {
        var curr_path = path
        var cycles = 0
        // Follows a chain of links one hop per pass, each target resolved against the link's
        // parent, until a non-link is reached; the children listed above stay those of path.
        while (true) {
            // Seeing a directory already on the stack means the walk would loop forever, so it
            // fails instead.
            if (followSymlinks && stack.contains(curr_path)) {
                throw IOException("symlink cycle at $path")
            }
            val symlink_target = fileSystem.metadata(curr_path).symlinkTarget
            val symlink = if (symlink_target == null) null else curr_path.parent!!.resolve(symlink_target, false)
            if (symlink == null) {
                // Without followSymlinks only a path that is not itself a link (cycles still 0) is
                // descended; a link is yielded but its contents are skipped.
                if (followSymlinks || cycles == 0) {
                    stack.addLast(curr_path)
                    try {
                        for (child in children) {
                            walkSymlinkTree(fileSystem, stack, child, followSymlinks, postorder)
                        }
                    } finally {
                        // Popping in finally keeps the stack balanced even when a deeper call
                        // throws, such as the cycle IOException.
                        stack.removeLast()
                    }
                }
                break
            }
            cycles = cycles + 1
            curr_path = symlink
        }
    }
    if (postorder) {
        yield(path)
    }
}

fun convertDouble(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
    // TimeUnit.convert truncates, so this is 0 when the source unit is smaller than the target;
    // seconds to milliseconds gives 1000, so 2.5 s becomes 2500.0.
    val sourceInTargets = targetUnit.toTimeUnit().convert(1L, sourceUnit.toTimeUnit())
    if (sourceInTargets > 0L) {
        return value * sourceInTargets
    } else {
        // Here the ratio is taken the other way; 1500.0 ms to seconds gives 1500 / 1000 = 1.5.
        val targetInSources = sourceUnit.toTimeUnit().convert(1L, targetUnit.toTimeUnit())
        return value / targetInSources
    }
}

fun convertTime(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    // TimeUnit.convert truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE;
    // e.g. 1999 ms becomes 1 s.
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}

fun convertTimeUnits(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}

fun AdAdapter.getKvtValue(): Double {
    var doubleOrNull = 0.0
    val obj = this.getCallbackParameters().get("kvtT")
    if (obj != null) {
        // Non-numeric, zero, negative and NaN values all leave the result at 0.0, so it is never
        // negative.
        val parsed = obj.toString().toDoubleOrNull()
        if (parsed != null && parsed > 0.0) {
            doubleOrNull = parsed
        }
    }
    return doubleOrNull
}

fun Context?.getScreenSizeDp(): RtbAdapterOptions {
    val displayMetrics = this?.getResources()?.getDisplayMetrics()
    // Pixels divided by density, truncated; 1080 px at density 2.75 gives 392 dp. A null context
    // or metrics yields 0 x 0.
    val width = if (displayMetrics != null) (displayMetrics.widthPixels / displayMetrics.density).toInt() else 0
    val height = if (displayMetrics != null) (displayMetrics.heightPixels / displayMetrics.density).toInt() else 0
    return RtbAdapterOptions(width, height)
}

fun Context?.getScreenSizePx(): RtbAdapterOptions {
    val displayMetrics = this?.getResources()?.getDisplayMetrics()
    val width = displayMetrics?.widthPixels ?: 0
    val height = displayMetrics?.heightPixels ?: 0
    return RtbAdapterOptions(width, height)
}

fun String.getMimeType(): String? {
    val i = this
    if (i.isBlank()) {
        return null
    }
    // Drops the fragment, then the query, keeps the last path segment and takes the text after its
    // last dot; e.g. "/a/clip.MP4?t=1#s" gives "MP4", while a name without a dot gives "" and so
    // null.
    val elvis_rhs = i.substringBefore('#').substringBefore('?').substringAfterLast('/')
        .substringAfterLast('.', "")
    if (elvis_rhs.isBlank()) {
        return null
    }
    val lowercase = elvis_rhs.lowercase(Locale.ROOT)
    // The app's own mimeTypeData table is checked first; the platform MimeTypeMap only covers
    // extensions it lacks, and the result stays null if neither knows the extension.
    var obj = mimeTypeData.get(lowercase)
    if (obj == null) {
        obj = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowercase)
    }
    return obj
}

fun Fragment.getNavigation(): Navigation {
    // requireActivity throws IllegalStateException when the fragment is not attached to an
    // activity.
    val requireActivity = this.requireActivity()
    val navigation = requireActivity.navigation
    return navigation
}

/**
 * Reads 16 floats as a 4x4 matrix in array order and writes its inverse to inverse in the same
 * order; b00 to b11 are the 2x2 determinants of the top two and bottom two rows, reused for both
 * the determinant and every cofactor. Returns false and leaves inverse untouched when the
 * determinant is zero.
 */
fun FloatArray.invertMatrix(inverse: FloatArray): Boolean {
    val a00 = this[0]
    val a01 = this[1]
    val a02 = this[2]
    val a03 = this[3]
    val a10 = this[4]
    val a11 = this[5]
    val a12 = this[6]
    val a13 = this[7]
    val a20 = this[8]
    val a21 = this[9]
    val a22 = this[10]
    val a23 = this[11]
    val a30 = this[12]
    val a31 = this[13]
    val a32 = this[14]
    val a33 = this[15]
    val b00 = a00 * a11 - a01 * a10
    val b01 = a00 * a12 - a02 * a10
    val b02 = a00 * a13 - a03 * a10
    val b03 = a01 * a12 - a02 * a11
    val b04 = a01 * a13 - a03 * a11
    val b05 = a02 * a13 - a03 * a12
    val b06 = a20 * a31 - a21 * a30
    val b07 = a20 * a32 - a22 * a30
    val b08 = a20 * a33 - a23 * a30
    val b09 = a21 * a32 - a22 * a31
    val b10 = a21 * a33 - a23 * a31
    val b11 = a22 * a33 - a23 * a32
    // Laplace expansion b00*b11 - b01*b10 + b02*b09 + b03*b08 - b04*b07 + b05*b06; for the
    // identity only b00 and b11 are 1, giving det 1.
    val det = b05 * b06 + (b03 * b08 + (b02 * b09 + (b00 * b11 - b01 * b10)) - b04 * b07)
    // Only an exact zero is rejected, so a nearly singular matrix still yields very large entries.
    if (det == 0.0f) {
        return false
    } else {
        val invDet = 1.0f / det
        inverse[0] = (a13 * b09 + (a11 * b11 - a12 * b10)) * invDet
        inverse[1] = (a02 * b10 + -a01 * b11 - a03 * b09) * invDet
        inverse[2] = (a33 * b03 + (a31 * b05 - a32 * b04)) * invDet
        inverse[3] = (a22 * b04 + -a21 * b05 - a23 * b03) * invDet
        inverse[4] = (a12 * b08 + -a10 * b11 - a13 * b07) * invDet
        inverse[5] = (a03 * b07 + (b11 * a00 - a02 * b08)) * invDet
        inverse[6] = (a32 * b02 + -a30 * b05 - a33 * b01) * invDet
        inverse[7] = (a23 * b01 + (b05 * a20 - a22 * b02)) * invDet
        inverse[8] = (a13 * b06 + (a10 * b10 - a11 * b08)) * invDet
        inverse[9] = (b08 * a01 + -a00 * b10 - a03 * b06) * invDet
        inverse[10] = (a33 * b00 + (a30 * b04 - a31 * b02)) * invDet
        inverse[11] = (b02 * a21 + -a20 * b04 - a23 * b00) * invDet
        inverse[12] = (a11 * b07 + -a10 * b09 - a12 * b06) * invDet
        inverse[13] = (a02 * b06 + (a00 * b09 - a01 * b07)) * invDet
        inverse[14] = (a31 * b01 + -a30 * b03 - a32 * b00) * invDet
        inverse[15] = (a22 * b00 + (a20 * b03 - a21 * b01)) * invDet
    }
    return true
}

fun LinearLayout.isDescendant(viewGroup: View?): Boolean {
    var view = viewGroup
    // Climbs from the given view through its parents; the layout itself counts as its own
    // descendant, and a parent that is not a View ends the climb with false.
    while (view != null) {
        if (view == this) {
            return true
        }
        val parent = view.getParent()
        if (parent is View) {
            view = parent
        } else {
            return false
        }
    }
    return false
}

fun View.setViewModelStoreOwner(owner: ViewModelStoreOwner?) {
    // Passing null clears the tag.
    setTag(R.id.view_tree_view_model_store_owner, owner)
}

// Returns header bytes 12..32 of a dex entry, or null when the "dex\n" magic is missing.
fun ZipFile.readDexHeader(entry: ZipEntry): ByteArray? {
    return this.getInputStream(entry).use { inputStream ->
        val bytes = ByteArray(32)
        // A single read may return fewer than 32 bytes even for a longer entry, and then the
        // result is null; byte 7 must also be zero.
        val length = inputStream.read(bytes, 0, 32)
        if (length == 32 && (bytes[0].toInt() and 255) == 100 && (bytes[1].toInt() and 255) == 101 &&
            (bytes[2].toInt() and 255) == 120 && (bytes[3].toInt() and 255) == 10 && (bytes[7].toInt() and 255) == 0
        ) {
            // End is exclusive, so this copies 20 bytes.
            bytes.copyOfRange(12, 32)
        } else {
            null
        }
    }
}

fun throwIllegalArgument(message: String?) {
    throw IllegalArgumentException(message)
}

fun throwIllegalState(message: String?) {
    throw IllegalStateException(message)
}

fun toString(message: String?) {
    throw IllegalStateException(message)
}

// XORs the header bytes of all classesN.dex entries of the APK together.
fun ApplicationInfo.readCombinedDex(): ByteArray? {
    val file_parameter = File(this.sourceDir)
    // Returns null before opening anything when the APK path cannot be read.
    if (!file_parameter.canRead()) {
        return null
    }
    // Mode 1 is ZipFile.OPEN_READ.
    val zip = ZipFile(file_parameter, 1)
    val result = try {
        // Returning null inside try still runs the finally block, so the zip is closed.
        val entry = zip.getEntry("classes.dex") ?: return null
        val header1 = zip.readDexHeader(entry) ?: return null
        // Numbering starts at 2; the first missing or invalid classesN.dex ends the fold, so with
        // classes.dex, classes2.dex and classes3.dex the result is h1 xor h2 xor h3.
        var n = 2
        while (true) {
            val entry2 = zip.getEntry("classes$n.dex") ?: break
            val header2 = zip.readDexHeader(entry2) ?: break

            for (index in 0 until header1.size) {
                header1[index] = (header1[index].toInt() xor header2[index].toInt()).toByte()
            }
            n++
        }
        header1
    } finally {
        zip.close()
    }
    return result
}

/**
 * Throws on cancellation, then re-dispatches the current continuation so other queued work can run
 * before it resumes.
 */
@OptIn(InternalCoroutinesApi::class)
suspend fun dispatchAndAwait(): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
    val context = continuation.context
    context.ensureActive()
    @Suppress("UNCHECKED_CAST")
    val dispatched = continuation.intercepted() as? DispatchedContinuation<Unit>
    // Without a DispatchedContinuation there is no dispatcher to yield to, so it returns at once
    // without suspending.
    if (dispatched == null) {
        Unit
    } else {
        val dispatcher = dispatched.dispatcher
        if (dispatcher.isDispatchNeeded(context)) {
            // _state is the value handed back on resume, here Unit.
            dispatched._state = Unit
            // 1: cancellable resume mode
            dispatched.resumeMode = 1
            // The dispatcher queues the continuation; COROUTINE_SUSPENDED makes the caller wait
            // for that resume.
            dispatcher.dispatchYield(context, dispatched)
            COROUTINE_SUSPENDED
        } else {
            // When no dispatch is needed, YieldContext lets an unconfined dispatcher record that
            // it received the yield in dispatcherWasUnconfined.
            val yieldContext = YieldContext()
            dispatched._state = Unit
            dispatched.resumeMode = 1
            dispatcher.dispatchYield(context + yieldContext, dispatched)
            if (yieldContext.dispatcherWasUnconfined) {
                val eventLoop = ThreadLocalEventLoop.eventLoop
                // Nothing else is queued, so there is nothing to yield to and it continues without
                // suspending.
                if (eventLoop.isUnconfinedQueueEmpty) {
                    Unit
                } else if (eventLoop.isUnconfinedLoopActive) {
                    dispatched._state = Unit
                    dispatched.resumeMode = 1
                    eventLoop.dispatchUnconfined(dispatched)
                    COROUTINE_SUSPENDED
                } else {
                    // With no loop running, this call runs the continuation and drains the
                    // unconfined queue itself; the use count is raised before and lowered in
                    // finally.
                    eventLoop.incrementUseCount(true)
                    try {
                        dispatched.run()
                        while (eventLoop.processUnconfinedEvent()) {
                        }
                    } catch (e: Throwable) {
                        // A failure while running is reported through handleFatalException instead
                        // of propagating to the caller.
                        dispatched.handleFatalException(e, null)
                    } finally {
                        eventLoop.decrementUseCount(true)
                    }
                    Unit
                }
            } else {
                COROUTINE_SUSPENDED
            }
        }
    }
}
