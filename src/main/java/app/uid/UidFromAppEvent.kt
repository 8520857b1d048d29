/*
 * A uid event under from-o7-app, with the app id as auuid and the provider as rule.
 */
package app.uid

import analytics.AdEvent2

class UidFromAppEvent(appId: String, provider: String) : AdEvent2(
    category = "uid",
    subCategory = "from-o7-app",
    success = true,
    auuid = appId,
    rule = provider
)
