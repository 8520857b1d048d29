package runtime.snapshot

import runtime.snapshot.m_2

/**
 * Passes each object to every registered observer while holding the snapshot lock.
 */
internal class ObserverNotifier : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Holding the lock keeps the observer list from changing while it is walked.
        synchronized(m_2.c) {
            val observers = m_2.i
            for (i in 0 until observers.size) {
                observers[i].invoke(p1)
            }
        }
    }

    companion object {
        val NOTIFIER = ObserverNotifier()
    }
}
