/*
 * Wraps a BasePresenter.Builder behind a private constructor; _create stores it and _build
 * delegates to its build.
 */
package unnamed

internal class AdmobQueryInfoProvider
private constructor(
    private val builder: BasePresenter.Builder,
) {
    fun _build(): BasePresenter {
        return builder.build()
    }

    companion object {
        fun _create(builder: BasePresenter.Builder): AdmobQueryInfoProvider = AdmobQueryInfoProvider(builder)
    }
}
