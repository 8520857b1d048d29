/*
 * Contract for receiving a push payload through a single handle call.
 */
package notifications

import push.PushPayload

interface DataListener {

    fun handle(payload: PushPayload)
}
