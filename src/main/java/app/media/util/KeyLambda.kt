/*
 * A Function1 whose flag picks the job: 0 reports whether a Bundle lacks the given name, 1 maps an
 * IntSize height through the key function into an IntOffset, and any other flag resolves a
 * TypefaceRequest with its font family cleared.
 */
package app.media.util

import android.os.Bundle
import fonts.FontResolver
import text.font.TypefaceRequest
import kotlin.jvm.internal.Lambda
import packing.IntPacking
import units.IntOffset
import units.IntSize

class KeyLambda(
    val key: Any?,
    val flag: Int,
) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
    ): Any? {
        val key = this.key
        return when (flag) {
            0 -> {
                val name = (p1 as String)
                !(key as Bundle).containsKey(name)
            }

            1 -> {
                val packed = (p1 as IntSize).packedValue
                // The low 32 bits hold the height: (100 shl 32) or 40 gives 40, and if key doubles
                // it the offset packs 0 first and 80 second.
                val height: Int = (packed and 0xffffffffL).toInt()
                IntOffset(IntPacking.pack(0, ((key as Function1<Any?, Any?>).invoke(height) as Number).toInt()))
            }

            else -> {
                val request = (p1 as TypefaceRequest).copy(fontFamily = null)
                FontResolver.`access$resolve`(key as FontResolver, request).value
            }
        }
    }
}
