package androidx.activity

class c0_2(
    val hook: f0_2
) : Function0<Unit> {

    override fun invoke() {
        // Adapts the hook's cancel handler to a no-argument function.
        hook.onBackCancelled()
    }
}
