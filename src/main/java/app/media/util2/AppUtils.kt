/*
 * Bundles small helpers: it waits for a config to finish loading, converts between sRGB and linear
 * light for color blending, picks a player implementation, binary-searches sorted long arrays,
 * converts dp and px with the system display density, probes for a main looper by reflection,
 * throws typed exceptions, and translates ad error codes. It also implements CardViewApi:
 * setElevation syncs the delegate's RoundRectDrawable with its settings, then updatePadding
 * recomputes the shadow padding. The top-level trimIndent and trimMargin both go through
 * trimInternal, which drops a blank first and last line.
 */
package app.media.util2

import adapter.error.AdError2
import ads.error.AdErrorInfo
import android.content.Context
import android.content.res.Resources
import app.icons.Logger
import app.util4.WaitUntilAvailableAction
import cardimpl.CardViewApi
import cardview.CardViewDelegate
import cardview.RoundRectDrawable
import cardview.RoundRectHelper
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.permissions.Permission
import com.tornerel.tax.api.TorneRelAdError
import configmodel.ConfigState
import exoplayer.ExoPlayerImpl
import mediaplayer.MediaPlayerImpl
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.NoSuchElementException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppUtils: CardViewApi {
    /**
     * Returns at once if the state is already Loaded. Otherwise it builds WaitUntilAvailableAction
     * on the Main dispatcher with this config and a fresh deferred, then suspends until something
     * completes that deferred. If nothing ever does, the caller stays suspended.
     */
    suspend fun Config.awaitInitialization()
    {
        if(getConfigState().value is ConfigState.Loaded)
            return

        val c = kotlinx.coroutines.CompletableDeferred<Unit>();
        kotlinx.coroutines.withContext(Dispatchers.Main) {WaitUntilAvailableAction(this@awaitInitialization, c)}
        c.await()
    }

    /**
     * Below the 0.04045 threshold the curve is linear; above it a 2.4 power is used. For example,
     * 0.5 becomes ((0.555)/1.055)^2.4, about 0.214.
     */
    fun srgbToLinear(c: Float): Float {
        return if (c <= 0.04045f) c / 12.92f else Math.pow(((c + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
    }
    /**
     * Inverse of srgbToLinear. For example, 0.214 gives 1.055 * 0.214^(1/2.4) - 0.055, about 0.5,
     * so the round trip holds.
     */
    fun linearToSrgb(c: Float): Float {
        return if (c <= 0.0031308f) c * 12.92f else (1.0549999475479126 * Math.pow(c.toDouble(), 0.4166666567325592) - 0.054999999701976776).toFloat()
    }

    /**
     * Only the exact lowercase "exo" selects ExoPlayerImpl; null, other casing and any other
     * string fall back to MediaPlayerImpl.
     */
    fun createPlayer(context: Context, type: String?): Player {
        return if("exo".equals(type)) {
            Logger.log("PlayerFactory", "Create player (ExoPlayerImpl)")
            ExoPlayerImpl(context)
        }
        else {
            Logger.log("PlayerFactory", "Create player (MediaPlayerImpl)")
            MediaPlayerImpl(context)
        }
    }

    /**
     * A non-null transform always wins. A null element matches the nullable CharSequence check and
     * goes straight to append, which Appendable renders as "null".
     */
    @Throws(IOException::class)
    fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
        when {
            transform != null -> append(transform(element))
            element is CharSequence? -> append(element)
            element is Char -> append(element)
            else -> append(element.toString())
        }
    }

    // Binary search; returns -(insertion point + 1) when the key is missing
    operator fun LongArray.get(key:Long): Int
    {
        // The array must be sorted ascending. Example: for [10,20,30] and key 25, mid 1 moves lo
        // to 2, mid 2 moves hi to 1, and the result is -(2+1) = -3. An empty array returns -1.
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // The sum is taken before the unsigned shift, so mid stays non-negative even if lo +
            // hi overflows.
            val mid = lo + hi ushr 1
            val midVal = this[mid]
            val cmp = key.compareTo(midVal)

            if (cmp > 0) {
                lo = mid + 1
            } else if (cmp < 0) {
                hi = mid - 1
            } else {
                return mid // key found
            }
        }
        return -(lo + 1)
    }

    fun Long.box(): Long?
    {
        return java.lang.Long(this) as Long
    }

    fun currentThreadId(): Long
    {
        return Thread.currentThread().id
    }

    /**
     * Equal colors, or a ratio outside (0,1), return an endpoint without any math.
     */
    fun blendColors(ratio:Float, color1: Int, color2: Int): Int
    {
        if (color1 == color2) {
            return color1
        }

        if (ratio <= 0f) {
            return color1
        }

        if (ratio >= 1f) {
            return color2
        }

        // Unpacks ARGB. Color channels go to linear light before interpolation, while alpha is
        // interpolated as is.
        val a1 = (color1 shr 24 and 0xFF) / 255f
        val r1 = srgbToLinear((color1 shr 16 and 0xFF) / 255f)
        val g1 = srgbToLinear((color1 shr 8 and 0xFF) / 255f)
        val b1 = srgbToLinear((color1 shr 0 and 0xFF) / 255f)
        val a2 = (color2 shr 24 and 0xFF) / 255f
        val r2 = srgbToLinear((color2 shr 16 and 0xFF) / 255f)
        val g2 = srgbToLinear((color2 shr 8 and 0xFF) / 255f)
        val b2 = srgbToLinear((color2 shr 0 and 0xFF) / 255f)

        val a = (a2 - a1) * ratio + a1
        val r = (r2 - r1) * ratio + r1
        val g = (g2 - g1) * ratio + g1
        val b = (b2 - b1) * ratio + b1

        // Example: black and white at 0.5 give linear 0.5, which maps back to about 0.735 * 255,
        // so the channel becomes 188 instead of 128.
        val offset = linearToSrgb(r)*255f
        return Math.round(a * 255f) shl 24 or (Math.round(offset) shl 16) or (Math.round(linearToSrgb(g)*255f) shl 8) or Math.round(linearToSrgb(b)*255f)
    }

    /**
     * Throws ClassCastException if the card background is not a RoundRectDrawable; setElevation
     * and updatePadding both depend on this cast.
     */
    fun CardViewDelegate.cardBackgroundOf(): RoundRectDrawable {
        return cardBackground as RoundRectDrawable
    }

    /**
     * Uses the system density rather than a context's, and truncates toward zero.
     */
    fun pxToDp(px: Int): Int {
        return (px / Resources.getSystem().getDisplayMetrics().density).toInt()
    }

    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().getDisplayMetrics().density).toInt()
    }

    // Looks the main looper up by reflection so this also works where android.os is absent
    fun hasMainLooper(): Boolean {
        try {
            val c = Class.forName("android.os.Looper")
            // The empty parameter-type array selects the no-argument overload, and the null
            // receiver suits a static method. Any caught failure ends in false.
            val m = c.getDeclaredMethod("getMainLooper",*Array<Class<Any>>(0) {Class::class.java as Class<Any>})
            val l = m.invoke(null)
            return l!=null
        }
        catch (e: ClassNotFoundException) {
        }
        catch (e: NoSuchMethodException) {
        }
        catch (e: IllegalAccessException) {
        }
        catch (e: InvocationTargetException) {
        }

        return false
    }

    fun wrapArray(array: Array<Any?>): Iterator<Any?>
    {
        return array.iterator()
    }

    fun notInitializedError(): AdError2 {
        return AdError2(9, "Mobvista SDK not initialized.")
    }

    /**
     * The Nothing return type lets callers use these throwers in expression position.
     */
    fun throwArgumentError(msg: String?): Nothing {
        throw IllegalArgumentException(msg)
    }

    fun throwIllegalArgument(message: String): Nothing {
        throw IllegalArgumentException(message)
    }

    fun throwIndexOutOfBounds(message: String): Nothing {
        throw IndexOutOfBoundsException(message)
    }

    fun throwNoSuchElement(message: String): Nothing {
        throw NoSuchElementException(message)
    }

    /**
     * Codes 2, 3, 4 and 7 map to 4, 7, 6 and 2; every other code maps to 9, the same code
     * notInitializedError uses. The message passes through unchanged.
     */
    fun TorneRelAdError.toMobvistaError(): AdError2 {
        return when(this.code) {
            2 -> AdError2(4, this.message)
            3 -> AdError2(7, this.message)
            4 -> AdError2(6, this.message)
            7 -> AdError2(2, this.message)
            else -> AdError2(9, this.message)
        }
    }

    /**
     * Codes 4, 5 and 6 map to 2, 1 and 3; all other codes map to 4.
     */
    fun TorneRelAdError.toAlternateError(): AdErrorInfo {
        return when(this.code) {
            4 -> AdErrorInfo(2, this.message)
            5 -> AdErrorInfo(1, this.message)
            6 -> AdErrorInfo(3, this.message)
            else -> AdErrorInfo(4, this.message)
        }
    }

    override fun setElevation(delegate: CardViewDelegate, elevation: Float) {
        val background = delegate.cardBackgroundOf()
        val cardDelegate = delegate
        val useCompatPadding = cardDelegate.useCompatPadding
        val preventCornerOverlap = cardDelegate.preventCornerOverlap
        // The drawable is updated and redrawn only when a value changed, but padding is recomputed
        // on every call.
        if (elevation != background.elevation || background.useCompatPadding != useCompatPadding || background.preventCornerOverlap != preventCornerOverlap) {
            background.elevation = elevation
            background.useCompatPadding = useCompatPadding
            background.preventCornerOverlap = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        updatePadding(delegate)
    }

    override fun updatePadding(delegate: CardViewDelegate) {
        val cardDelegate = delegate
        // Without compat padding, all shadow padding is cleared.
        if (!cardDelegate.useCompatPadding) {
            cardDelegate.setShadowPadding(0, 0, 0, 0)
            return
        }
        val elevation = delegate.cardBackgroundOf().elevation
        val radius = delegate.cardBackgroundOf().radius
        val view = cardDelegate
        // Rounding up keeps the padding at least as large as the computed shadow; 3.2 becomes 4.
        // The same value is applied to left and right, and likewise to top and bottom.
        val horizontalPadding = Math.ceil(RoundRectHelper.calculateHorizontalPadding(elevation, radius, view.preventCornerOverlap).toDouble()).toInt()
        val verticalPadding = Math.ceil(RoundRectHelper.calculateVerticalPadding(elevation, radius, view.preventCornerOverlap).toDouble()).toInt()
        cardDelegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }
}

fun String.trimIndent(): String {
    val lines = lines()
    // The indent is the smallest leading-whitespace count among non-blank lines. For "\n    a\n
    // b\n" it is 4, giving "a\n  b". Blank inner lines shrink to empty.
    val indentSize = lines.filterNot { it.isBlank() }.map { it.indexOfFirst{ !it.isWhitespace() }.takeIf{it != -1} ?: it.length }.minOrNull() ?: 0
    return trimInternal(lines, transformOf = { it.drop(indentSize) })
}

// Drops a blank first and last line, transforms the other lines and joins them with "\n"
private fun String.trimInternal(lines: List<String>, transformOf: (String) -> String?): String
{
    val newIndent = ""
    val resultSizeEstimate = length + newIndent.length * lines.size
    // newIndent is empty, so the identity lambda is always chosen.
    val indentAddFunction: (String) -> String = if (newIndent.isEmpty()) { { line -> line } } else { { line -> newIndent + line } }
    val lastIndex = lines.lastIndex
    // A null from transformOf keeps the original line. A blank single-line input is both first and
    // last, so it yields "".
    return lines.mapIndexedNotNull { index, value -> when {
        (index == 0 || index == lastIndex) && value.isBlank() -> null
        else -> transformOf(value)?.let(indentAddFunction) ?: value
    } }.joinTo(StringBuilder(resultSizeEstimate), "\n").toString()
}

/**
 * Lines whose first non-whitespace text is not the prefix are kept whole, including their
 * indentation.
 */
fun String.trimMargin(marginPrefix:String="|"): String =
    if (marginPrefix.isBlank()) {throw IllegalArgumentException("marginPrefix must be non-blank string.")}
    else {trimInternal(lines(), transformOf = { it.dropMarginPrefix(marginPrefix) })}

private fun String.dropMarginPrefix(prefix: String): String {
    // Example: "   |foo" finds index 3, matches "|" there and returns "foo". A line of only
    // whitespace is returned unchanged.
    val index = indexOfFirst { !it.isWhitespace() }.takeIf { it != -1 } ?: return this
    if (!startsWith(prefix, index)) return this
    return substring(index+prefix.length)
}
