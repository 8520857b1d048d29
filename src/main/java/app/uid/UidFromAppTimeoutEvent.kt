/*
 * A timeout event for from-o7-app that passes the message as error, the app id as auuid and the
 * provider as rule.
 */
package app.uid

import analytics.AdEvent2

class UidFromAppTimeoutEvent(appId: String, provider: String, message: String) : AdEvent2(
    category = "uid",
    subCategory = "from-o7-app-timeout",
    success = true,
    error = message,
    auuid = appId,
    rule = provider
)
