package ads.execution

import java.util.Locale
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

class NamedThreadFactory(
    name: String,
    private val backingThreadFactory: java.util.concurrent.ThreadFactory,
) : java.util.concurrent.ThreadFactory {

    private val threadNamePattern = "navidad-$name-%d"
    private val threadCounter = AtomicLong()

    override fun newThread(runnable: Runnable?): Thread {
        val thread = backingThreadFactory.newThread(runnable)
        // Locale.ROOT keeps the digits ASCII. The counter starts at 0, so name "io" gives
        // "...-io-0", then "...-io-1".
        thread.name = String.format(Locale.ROOT, threadNamePattern, threadCounter.getAndIncrement())
        return thread
    }

}
