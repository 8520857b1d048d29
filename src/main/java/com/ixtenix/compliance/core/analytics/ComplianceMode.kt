package com.ixtenix.compliance.core.analytics

/**
 * Whether the compliance module runs protected (no collected preferences to go by: every check
 * answers as for a protected user) or unprotected (the collected preferences decide). [tag] is
 * the value the compliance events carry.
 */
enum class ComplianceMode(val tag: String) {
    PROTECTED("protected"),
    UNPROTECTED("unprotected"),
}
