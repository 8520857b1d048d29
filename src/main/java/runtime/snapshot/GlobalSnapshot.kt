/*
 * Models the root snapshot, which cannot be applied: r() always throws, and j() advances the
 * global state through m_2. Nested snapshots are built by one of two factory classes handed to
 * m_2's snapshot-creation accessor. Each factory takes a fresh id from the counter m_2.e under the
 * m_2.c lock. When observers are registered, the requested observers are first merged with them,
 * and the merged ones go into the new snapshot. Afterwards the registered observers receive the
 * created snapshot along with the second value from the merge.
 */
package runtime.snapshot

import runtime.snapshot.d_2
import runtime.snapshot.h_2
import runtime.snapshot.i_2
import runtime.snapshot.j_2
import runtime.snapshot.l_2
import runtime.snapshot.m_2
import runtime.snapshot.p_2

/**
 * The global snapshot. It cannot be applied directly; nested snapshots taken from it pass
 * through the snapshot observers, when there are any.
 */
class GlobalSnapshot(
    id: Long,
    invalid: l_2,
    readObserver: ((Any) -> Unit)?,
    writeObserver: ((Any) -> Unit)?
) : d_2(
    id, invalid, readObserver, writeObserver
) {

    override fun j() {
        m_2.`_access$advanceGlobalSnapshot`()
    }

    override fun r(): j_2 {
        throw IllegalStateException("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot")
    }

    override fun nestedActivated(snapshot: i_2) {
        p_2.a()
    }

    override fun nestedDeactivated(snapshot: i_2) {
        p_2.a()
    }

    override fun takeNestedSnapshot(readObserver: ((Any) -> Unit)?): i_2 {
        val observers = m0.d_2.`access$getObservers$p`()
        var actualReadObserver = readObserver
        // The merge must happen before the factory is built, because the factory captures the
        // merged read observer; here the flag is true, while y() passes false along with a write
        // observer.
        val createdObservers = if (observers != null) {
            val merged = m0.d_2.b(observers, null, true, readObserver, null)
            actualReadObserver = merged.first.a
            merged.second
        } else {
            null
        }

        val snapshot =
            m_2.`_access$takeNewSnapshot`(ReadonlySnapshotFactory(actualReadObserver))

        if (observers != null) {
            m0.d_2.a(observers, null, snapshot, createdObservers)
        }
        return snapshot
    }

    override fun y(
        readObserver: ((Any) -> Unit)?,
        writeObserver: ((Any) -> Unit)?
    ): d_2 {
        val observers = m0.d_2.`access$getObservers$p`()
        var actualReadObserver = readObserver
        var actualWriteObserver = writeObserver
        val createdObservers = if (observers != null) {
            val merged = m0.d_2.b(observers, null, false, readObserver, writeObserver)
            val handles = merged.first
            actualReadObserver = handles.a
            actualWriteObserver = handles.b
            merged.second
        } else {
            null
        }

        val snapshot =
            m_2.`_access$takeNewSnapshot`(TransparentSnapshotFactory(actualReadObserver, actualWriteObserver))

        // Runs only after creation because it needs the new snapshot; with no registered
        // observers, the caller's observers are used unchanged.
        if (observers != null) {
            m0.d_2.a(observers, null, snapshot, createdObservers)
        }
        return snapshot
    }

    /**
     * Creates a nested mutable snapshot with a new id and the given observers.
     */
    private class TransparentSnapshotFactory(
        private val readObserver: ((Any) -> Unit)?,
        private val writeObserver: ((Any) -> Unit)?
    ) : (l_2) -> d_2 {
        override fun invoke(invalid: l_2): d_2 {
            // Post-increment: if e is 5, the new snapshot gets id 5 and e becomes 6. Holding the
            // lock keeps two threads from taking the same id.
            val newId = synchronized(m_2.c) { m_2.e++ }
            return d_2(
                newId, invalid,
                readObserver, writeObserver
            )
        }
    }

    /**
     * Creates a nested read-only snapshot with a new id and the given read observer.
     */
    private class ReadonlySnapshotFactory(private val readObserver: ((Any) -> Unit)?) :
        (l_2) -> h_2 {
        override fun invoke(invalid: l_2): h_2 {
            val newId = synchronized(m_2.c) { m_2.e++ }

            return h_2(
                newId,
                invalid,
                readObserver
            )
        }
    }

    override fun c() {
        synchronized(m_2.c) {
            k()
        }
    }
}
