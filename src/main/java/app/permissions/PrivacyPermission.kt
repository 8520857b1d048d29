/*
 * Immediate, GDPR-flagged analytics event for a privacy permission request, labelled with the
 * lowercased request name.
 */
package app.permissions

import app.analytics.AdEvent2
import com.ixtenix.felis.permissions.PermissionRequestParams

/**
 * A denial leaves value null rather than sending "no".
 */
class PrivacyPermission(
    permission: PermissionRequestParams,
    granted: Boolean,
) : AdEvent2(
    type = "permissions",
    name = "privacy-permission",
    gdpr = true,
    areaName = permission.name.lowercase(),
    value = if (granted) "allow" else null,
    immediate = true,
)
