/*
 * Dagger factory that pairs an AdLoadingHook with a NativeDisplayController, imported as
 * InlineAdDisplayController, into an InlineSelectorDisplayController. Each get() call fetches both
 * dependencies and returns the result typed as Any.
 */
package app.ads.navidad

import nativedisplay.NativeDisplayController as InlineAdDisplayController
import ads.inlineselector.InlineSelectorDisplayController
import dagger.internal.Factory
import selection.AdLoadingHook
import javax.inject.Provider

internal class InlineSelectorDisplayProvider(
    private val selectorController: Provider<AdLoadingHook>,
    private val displayController: Provider<InlineAdDisplayController>
) : Factory<Any> {

    override fun get(): Any {
        return InlineSelectorDisplayController(
            selectorController.get(),
            displayController.get()
        )
    }
}
