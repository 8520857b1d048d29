/*
 * A one-argument function whose kind picks the action: kind 0 forwards a BackEventCompat to the
 * target's onBackProgressed, and every other kind resumes the target with a successful Unit.
 */
package androidx.activity

class a0_2(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any {
        if (kind == 0) {
            // Any other argument type fails this cast with ClassCastException.
            val backEvent = p0 as BackEventCompat
            (target as f0_2).onBackProgressed(backEvent)
            return Unit
        } else {
            val unit = Unit
            (target as kotlinx.coroutines.c_2<Unit>).resumeWith(Result.success(unit))
            return unit
        }
    }
}
