package com.ixtenix.compliance.core.data.internal.sharedpreferences

/** Where a [SharedPreferenceGroup]'s keys are kept: the app's default preferences, or a private file. */
enum class GroupVisibility {
    PUBLIC,
    PRIVATE,
}
