/*
 * A no-argument function whose kind picks the action: kind 0 calls the target's c() and returns
 * Unit, and every other kind uses reflection to check the embedding component's
 * isActivityEmbedded(Activity).
 */
package androidx.activity

import android.app.Activity
import embedding.EmbeddingComponentChecker
import java.lang.reflect.Modifier

class d0_2(
    val target: Any,
    val kind: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        if (kind == 0) {
            (target as f0_2).c()
            return Unit
        }

        val component = (target as EmbeddingComponentChecker).activityEmbeddingComponentClass
        val method = component.getMethod(
            "isActivityEmbedded",
            Activity::class.java
        )

        // Both conditions must hold, so a method declared to return the boxed java.lang.Boolean
        // fails the primitive boolean comparison.
        return Modifier.isPublic(method.modifiers) &&
               method.returnType == Boolean::class.javaPrimitiveType
    }
}
