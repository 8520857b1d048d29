package app.fill

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory(private val delegate: ThreadFactory) : ThreadFactory {

    private val namePattern = "navidad-default-%d"
    private val threadCount = AtomicLong()

    override fun newThread(r: Runnable?): Thread {
        return delegate.newThread(r).apply {
            // Each factory counts from 0 (navidad-default-0, -1, …). Locale.ROOT keeps the digits
            // ASCII.
            name = String.format(Locale.ROOT, namePattern, threadCount.getAndIncrement())
        }
    }
}
