/*
 * Public callback that receives the event data each time consent changes.
 */
package consent.settings

import subjectinfo.EventData

interface ConsentResultListener {
    fun onConsentChanged(eventData: EventData)
}
