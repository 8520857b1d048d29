/*
 * Internal callbacks for when a consent flow starts, finishes, fails or loads its items.
 */
package consent.settings

import subjectinfo.EventItem

internal interface ConsentEventHandler {
    fun onStarted()

    fun onFinished()

    fun onError()

    fun onItemsLoaded(items: List<EventItem>)
}
