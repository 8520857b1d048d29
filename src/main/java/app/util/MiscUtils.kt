/*
 * Collects unrelated helpers: a fast float cube root, a per-lifecycle coroutine scope that
 * survives racing callers, and URI and ad-error mapping. It also holds protobuf ListValue and
 * Struct builders, a seek-window check over a fixed sample step, a bitmask-driven missing-field
 * error for kotlinx serialization, a 33-bit clock value reader, and an output object whose
 * callbacks do nothing. The top-level mutable fields are plain globals that none of these
 * functions read.
 */
package app.util

import ads.AdError2
import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleOwner
import com.explorestack.protobuf.ListValue
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Value
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import news.NewsData
import numbers.toDoubleOrDefault

@JvmField
var instance: ac.a_2? = null

@JvmField
var firstDefault = 10

@JvmField
var secondDefault = 10

@JvmField
var thirdDefault = 10

@JvmField
var fourthDefault = 10

// Approximates the cube root from a bit-level initial guess refined by two Newton steps.
fun cubeRoot(value: Float): Float {
    val guess = Float.fromBits(((value.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
    // Each step applies Newton's update y - (y - x / y²) / 3 for y³ = x, where 0.33333334f is one
    // third in float precision.
    val refined = guess - (guess - value / (guess * guess)) * 0.33333334f
    return refined - (refined - value / (refined * refined)) * 0.33333334f
}

fun LifecycleOwner.lifecycleScope(): LifecycleCoroutineScopeImpl {
    val lifecycle = lifecycle

    // The loop retries when another thread wins the compare-and-set, so every caller ends up with
    // the single stored scope.
    while (true) {
        val existing = lifecycle.internalScopeRef.get() as LifecycleCoroutineScopeImpl?

        if (existing != null)
            return existing

        val newScope = LifecycleCoroutineScopeImpl(lifecycle, SupervisorJob() + Dispatchers.Main.immediate)

        if (lifecycle.internalScopeRef.compareAndSet(null, newScope)) {
            newScope.launch(Dispatchers.Main.immediate) {
                // The only state below INITIALIZED is DESTROYED, so a scope created for a
                // destroyed lifecycle is cancelled instead of being registered as an observer.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED)
                    lifecycle.addObserver(newScope)
                else
                    coroutineContext.cancel()
            }

            return newScope
        }
    }
}

fun isMediaStoreUri(uri: Uri?) =
        uri != null &&
                ContentResolver.SCHEME_CONTENT == uri.scheme
                && MediaStore.AUTHORITY == uri.authority

fun toAdError(errorCode: String?) = if (errorCode != null) {
    // parseInt throws NumberFormatException for non-numeric text. Listed codes map to small
    // values, so "-1009" gives 4 and "-400" gives 2, while unlisted codes and null both give 9.
    when (Integer.parseInt(errorCode)) {
        204 -> 7
        -800 -> 3
        -900 -> 3
        -7, -8 -> 3
        -22 -> 1
        -300, -400, -500 -> 2
        -1001 -> 5
        -1009 -> 4

        else -> 9
    }
} else {
    9
}.let { errorCode ->
    AdError2(errorCode, "Failed to receive ad.")
}

fun <T> List<T>.toListValue(transform: (T) -> Value): ListValue =
        ListValue.newBuilder().let {
            // Elements are added in list order, so the ListValue mirrors the source list.
            forEach { entry ->
                it.addValues(transform(entry))
            }

            it.build()
        }

fun Struct.Builder.putNumber(
        key: String,
        value: Number
) {
    putFields(key,
              Value.newBuilder().setNumberValue(
                      value.toDoubleOrDefault()?.toDouble()?: value.toDouble()
              ).build()
    )
}

fun Struct.Builder.putString(
        key: String,
        value: String
) {
    putFields(key,
              Value.newBuilder().setStringValue(value).build()
    )
}

fun NewsData.isValidSeekWindow(
        currentTimeUs: Long,
        durationUs: Long,
        durationToCurrentUs: Long,
        sampleOffsetUs: Long,
        windowUs: Long
): Boolean {
    val earlyPEsiUs = currentTimeUs - windowUs
    val earlyPsiUs = currentTimeUs + windowUs
    var position = durationToCurrentUs

    // The position steps forward by sampleOffsetUs toward currentTimeUs - windowUs, as long as a
    // full step still fits before durationUs. Example: current 1000, window 100, step 250 and
    // start 0 visit 250, 500 and 750. At 750 the next point 1000 is not closer to 900 than 750 is,
    // so the loop also takes it and ends at 1000 after four steps.
    while (position < earlyPEsiUs && durationUs - position >= sampleOffsetUs) {
        val next = position + sampleOffsetUs
        if (next >= earlyPEsiUs && earlyPEsiUs - position < next - earlyPEsiUs)
            break
        // Each step taken decrements the counts entry at index depth - 1.
        counts[depth - 1]--
        position = next
    }
    // If one more step fits and would land short of the upper bound, or closer to it than the
    // current position, the window is rejected. In the example, 1250 is past 1100 and farther from
    // it than 1000, so the check passes.
    if (position < earlyPsiUs && durationUs - position >= sampleOffsetUs) {
        val next = position + sampleOffsetUs
        if (next < earlyPsiUs || earlyPsiUs - position > next - earlyPsiUs)
            return false
    }
    // The position must lie at least two windows after zero and at least four windows before the
    // end. In the example, 1000 lies between 200 and 4600, so the result is true.
    return !(2L * windowUs > position || position > durationUs - 4L * windowUs)
}

/**
 * A null receiver yields an immutable set that holds null.
 */
fun Any?.singletonSet(): Set<Any?> = this.let {
    Collections.singleton(it)
}

fun p30.h_2.getLifeCycleJob(): p30.h_2 {
    return b.run {
        // b() runs before j is read. A positive j keeps the receiver, and otherwise c is returned.
        b()

        if (j > 0)
            this@getLifeCycleJob
        else
            p30.h_2.c
    }
}

fun Int.throwMissingFields(maskSize: Int, descriptor: SerialDescriptor) {
    // Bits set in maskSize but not in the receiver mark absent elements. A receiver of 0b101 with
    // mask 0b111 leaves 0b010, which names element 1.
    var bitUncompare = inv() and maskSize

    val missingFields = ArrayList<String>()

    for (bitIx in 0..31) {
        if (bitUncompare and 1 != 0) {
            missingFields += descriptor.getElementName(
                    index =
                    bitIx
            )
        }

        bitUncompare = bitUncompare ushr 1
    }

    val serialName = descriptor.serialName

    // Exactly one missing name gets the singular message, and any other count gets the list form.
    val msg = if (missingFields.size == 1)
    "Field '" + missingFields[0] + "' is required for type with serial name '" + serialName + "', but it was missing"
    else
        "Fields " + missingFields + " are required for type with serial name '" + serialName + "', but they were missing"

    // This function always ends by throwing and never returns normally.
    throw MissingFieldException(missingFields, msg, null)
}

// Returns the 33-bit clock reference base carried in the packet's adaptation field, or the unset time.
fun bz.w_2.readTimestamp(
        offset: Int,
        packetStartCode: Int
): Long {
    G(offset)

    if (a() < 5)
        return -java.lang.Long.MAX_VALUE
    val tsPacketHeader = h()

    if (tsPacketHeader and 0x800000 != 0)
        return -java.lang.Long.MAX_VALUE
    // The 13-bit field selected by 0x1fff00 must equal packetStartCode, or the unset value is
    // returned.
    if (tsPacketHeader and 0x1fff00 shr 8 != packetStartCode)
        return -java.lang.Long.MAX_VALUE
    val hasAdaptationField = (tsPacketHeader and 0x20) != 0
    if (hasAdaptationField && u() >= 7 && a() >= 7 && (u() and 0x10) == 0x10) {
        val adaptationField = ByteArray(6)
        f(adaptationField, 0, 6)
        // Four whole bytes plus the top bit of the fifth give 33 bits, so bytes 00 00 00 01 80
        // yield (1 shl 1) or 1 = 3.
        return ((adaptationField[0].toLong() and 0xFF) shl 25) or
                ((adaptationField[1].toLong() and 0xFF) shl 17) or
                ((adaptationField[2].toLong() and 0xFF) shl 9) or
                ((adaptationField[3].toLong() and 0xFF) shl 1) or
                ((adaptationField[4].toLong() and 0xFF) shr 7)
    }
    return -java.lang.Long.MAX_VALUE
}

/**
 * Accepts output callbacks and discards them. track returns a new k_2 instance on every call.
 */
open class NoOpOutput(@JvmField val kind: Int) : c1.a_2, p4.g0_2, p4.o_2, SharingStarted {

    /**
     * The source argument is ignored, and this overload always sets kind to 3.
     */
    constructor(source: n1.n_2) : this(3)

    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> {
        val start = SharingCommand.START
        return d6.h_2(start, 1)
    }

    override fun endTracks() {}

    override fun seekMap(seekMap: p4.c0_2) {}

    /**
     * Only kind 16 gets the SharingStarted.Eagerly label. Other kinds, including 3 from the
     * secondary constructor, fall back to the inherited string.
     */
    override fun toString(): String = when (kind) {
        16 -> "SharingStarted.Eagerly"
        else -> super.toString()
    }

    override fun track(id: Int, type: Int): p4.h0_2 = p4.k_2()
}
