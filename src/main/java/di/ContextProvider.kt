/*
 * Each get builds a new ContextualView from the wrapped provider's a, cast to Context.
 */
package di

import android.content.Context
import mx.c_2
import mx.d_2
import views.ContextualView

class ContextProvider(private val contextProvider: d_2) : c_2 {

    override fun get(): Any {
        return ContextualView(contextProvider.a as Context)
    }
}
