package app.util4

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/**
 * Names the threads created by this factory based on the namePattern. The pattern uses the format
 * defined in [String.format] with [Locale.ROOT].
 * @param delegate underlying factory that creates the threads.
 */
class NamedThreadFactory(private val delegate: ThreadFactory) : ThreadFactory {
    private val namePattern = "felis-default-%d"
    /**
     * Counter per factory instance: the first thread is named felis-default-0, the next
     * felis-default-1.
     */
    private val threadCount = AtomicLong()

    override fun newThread(r: Runnable?): Thread {
        val thread = delegate.newThread(r)
        // Locale.ROOT keeps the digits ASCII whatever the default locale is.
        thread.name = java.lang.String.format(Locale.ROOT, namePattern, threadCount.getAndIncrement())

        return thread
    }
}
