/*
 * Adapts a callable reference into a no-argument function: callbackKind 0 calls e() on an f0_2
 * receiver, and any other value calls onFail() on an MrecController, then returns Unit.
 */
package androidx.activity

import io.MrecController

class g0_2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val callbackKind: Int,
) : kotlin.jvm.internal.p_2(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke(): Any? {
        if (callbackKind == 0) {
            (receiver as f0_2).e()
        } else {
            (receiver as MrecController).onFail()
        }
        return Unit
    }
}
