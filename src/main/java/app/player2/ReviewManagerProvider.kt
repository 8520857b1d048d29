/*
 * Supplies a Play review manager through the static provideReviewManager, which builds one from
 * the given Context with ReviewManagerFactory.
 */
package app.player2

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import inject.Provider2

class ReviewManagerProvider : Provider2 {
    override fun get(): ReviewManager = throw NullPointerException()

    companion object {
        @JvmStatic
        fun provideReviewManager(context: Context): ReviewManager = ReviewManagerFactory.create(context)
    }
}
