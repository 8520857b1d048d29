package analytics.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * TaskCompleteListener passes the Firebase app instance id and the repository's value for it to the
 * tracker, which refreshes the config when they differ
 */
class TaskCompleteListener(private val tracker: FirebaseExternalEventTracker) :
    OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) return
        // Runs under the tracker's mutex so the comparison and refresh are ordered with other
        // tracker work.
        tracker.scope.launch {
            tracker.mutex.withLock {
                val newAppInstanceId = task.result
                val oldAppInstanceId = tracker.repository.normalizeValue(newAppInstanceId)
                tracker.refreshConfig(oldAppInstanceId, newAppInstanceId)
            }
        }
    }
}
