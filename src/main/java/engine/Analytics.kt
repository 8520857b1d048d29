package engine

import app.compliance.update.UpdateEvent

/** The app's analytics as the compliance module reports to it. */
interface Analytics {
    fun report(event: UpdateEvent)
}
