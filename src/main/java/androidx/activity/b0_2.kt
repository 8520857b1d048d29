/*
 * A no-argument function whose kind picks the action: kind 0 calls the target's c() and yields
 * Unit, kind 1 reports by reflection whether clearSplitInfoCallback is public, and other kinds
 * wrap the source's value.
 */
package androidx.activity

import embedding.EmbeddingComponentChecker
import java.lang.reflect.Modifier
import source.ValueSource
import wrapping.ValueWrapper

class b0_2(
    val target: Any,
    val kind: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        if (kind == 0) {
            (target as f0_2).c()
            return Unit
        } else if (kind == 1) {
            // getMethod with no parameter types finds only a no-argument overload, and it throws
            // NoSuchMethodException when there is none.
            val method = (target as EmbeddingComponentChecker)
                .activityEmbeddingComponentClass
                .getMethod("clearSplitInfoCallback")
            return Modifier.isPublic(method.modifiers)
        } else {
            return ValueWrapper((target as ValueSource).value)
        }
    }
}
