/*
 * Drives the next-up adapter without a RecyclerView. Two rows are submitted as paging data under a
 * lifecycle the test resumes by hand, and the main looper is drained so they arrive. A view holder
 * is then created and bound by hand, and its click is performed, so the recorded ids and the row's
 * text can be checked.
 */
package ui.playlist.adapter

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.paging.PagingData
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The player's next-up list: a tap on a row hands the row's media id to the player. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NextUpPickTest {

    @Test
    fun tapOnRowPlaysItsMedia() {
        val picked = mutableListOf<String>()
        val adapter = NextUpAdapter { picked += it }
        // A hand-made owner lets the test set the lifecycle state itself; createUnsafe skips the
        // registry's main-thread check.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        adapter.submitData(owner.lifecycle, PagingData.from(listOf(
            PlaylistData(title = "First", mediaId = "m1", description = "one"),
            PlaylistData(title = "Second", mediaId = "m2", description = "two"),
        )))
        // submitData hands the items over through coroutines on the main looper, so the looper
        // must be idled before position 1 can be bound.
        shadowOf(Looper.getMainLooper()).idle()

        val holder = adapter.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0)
        // Position 1 is the second row, so the click must record m2, not m1.
        adapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()

        assertEquals(listOf("m2"), picked)
        // The row's single text view shows the title and the description joined by a newline.
        assertEquals("Second\ntwo", holder.itemView.findViewById<TextView>(com.ixtenix.talkingtomtimerush.R.id.txtNextUp)!!.text.toString())
    }
}
