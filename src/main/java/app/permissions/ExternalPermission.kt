/*
 * Analytics event that records whether an external permission was granted, as "yes" or "no".
 */
package app.permissions

import app.analytics.AdEvent2

class ExternalPermission(
    permission: String,
    granted: Boolean,
) : AdEvent2(
    type = "permissions",
    name = "external-permissions",
    areaName = permission,
    value = if (granted) "yes" else "no",
)
