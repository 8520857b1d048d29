/*
 * A Function1 whose type picks the job: 0 reports whether a Bundle lacks the given key, 1 appends
 * a supplied Float to a list, and any other value maps an IntSize width through target into an
 * IntOffset.
 */
package app.media.util

import android.os.Bundle
import kotlin.jvm.internal.Lambda
import packing.IntPacking
import units.IntOffset
import units.IntSize

class ArgumentLambda(
    val target: Any?,
    val type: Int,
) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        arg: Any?,
    ): Any? {
        var added = true
        val target = this.target
        val result = when (type) {
            0 -> {
                val argName = (arg as String)
                !(target as Bundle).containsKey(argName)
            }

            1 -> {
                val acc = arg as MutableList<Any?>
                val value = (target as Function0<*>).invoke() as Float?
                if (value == null) {
                    // A null from the supplier leaves the list untouched and makes the result
                    // false.
                    added = false
                } else {
                    acc.add(value)
                }
                added
            }

            else -> {
                val packed = (arg as IntSize).packedValue
                // The high 32 bits hold the width: a packed value of (100 shl 32) or 40 gives 100.
                val width: Int = (packed shr 32).toInt()
                IntOffset(IntPacking.pack(((target as Function1<Any?, Any?>).invoke(width) as Number).toInt(), 0))
            }
        }
        return result
    }
}
