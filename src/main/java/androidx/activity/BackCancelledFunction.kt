/*
 * Adapts the hook's onBackCancelled to a no-argument Kotlin function.
 */
package androidx.activity

class BackCancelledFunction(
    val hook: f0_2
) : Function0<Unit> {

    override fun invoke() {
        hook.onBackCancelled()
    }
}
