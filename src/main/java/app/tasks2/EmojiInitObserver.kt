/*
 * A lifecycle observer that reacts only to resume. On resume it posts a new
 * EmojiCompatInitializer.c_2 task to run 500 ms later on HandlerHelper's handler, and then passes
 * itself to lifecycle.c. Every other callback does nothing.
 */
package app.tasks2

import androidx.emoji2.text.EmojiCompatInitializer
import lifecycle.LifecycleObserver
import lifecycle.LifecycleOwner

open class EmojiInitObserver(
    @JvmField val emojiInitializer: EmojiCompatInitializer,
    @JvmField val lifecycle: androidx.lifecycle.h_2,
) : LifecycleObserver {

    override fun onCreate(lifecycleOwner: LifecycleOwner) {
        // no-op
    }

    override fun onResume(lifecycleOwner: LifecycleOwner) {
        // A fresh task is created on each resume, and the 500 ms delay counts from that resume.
        HandlerHelper.handler().postDelayed(EmojiCompatInitializer.c_2(), 500L)
        lifecycle.c(this)
    }

    override fun onStart(lifecycleOwner: LifecycleOwner) {
        // no-op
    }

    override fun onStop(lifecycleOwner: LifecycleOwner) {
        // no-op
    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
        // no-op
    }

    override fun onPause(lifecycleOwner: LifecycleOwner) {
        // no-op
    }
}
