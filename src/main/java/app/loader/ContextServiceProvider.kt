/*
 * Supplies the InAppReview implementation. It takes a Context from the holder, creates the one
 * known implementation, passes the Context to its Loader load method and returns it. It rejects
 * more than one result.
 */
package app.loader

import android.content.Context
import app.loading.Loader
import app.review.InAppReviewLauncher
import inappreview.InAppReview
import java.util.ServiceConfigurationError
import mx.c_2
import mx.d_2
import o30.v_2

class ContextServiceProvider(@JvmField val contextHolder: d_2<*>) : c_2<InAppReview> {

    override fun get(): InAppReview {
        // A non-Context value in the holder fails here with ClassCastException, before any
        // implementation is created.
        val context = contextHolder.a as Context

        val values = try {
            listOf<InAppReview>(
                    InAppReviewLauncher()
            )
        } catch (e: Throwable) {
            // Construction failures surface as ServiceConfigurationError that keeps the original
            // cause.
            throw ServiceConfigurationError(e.message, e)
        }

        return values
                .map { v ->
                    @Suppress("UNCHECKED_CAST")
                    (v as Loader<Context>).also {
                        // load runs before the instance is returned, so callers get an
                        // implementation that already holds the Context.
                        it.load(context)
                    }
                }
                .run {
                    if (size > 1)
                        throw IllegalStateException("Multiple implementations available when expecting only one for: '" + InAppReview::class.java.name + "'")

                    v_2.g0(this) as InAppReview
                }
    }
}
