package com.ixtenix.compliance.core.data.internal.persistence.model

/** The preferences the user gave in one collector: each preference's answer by name, and when. */
data class SubjectPreference(
    val preferences: Map<String, Boolean>? = null,
    val timestamp: Long? = null,
)
