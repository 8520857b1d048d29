package com.ixtenix.compliance.core.data.internal.persistence.model

/** The legislation the compliance server finds for the user; DEFAULT while none is known. */
enum class Regulations {
    PIPL,
    GDPR,
    LGPD,
    COPPA,
    CCPA,
    ROTW,
    DEFAULT,
}
