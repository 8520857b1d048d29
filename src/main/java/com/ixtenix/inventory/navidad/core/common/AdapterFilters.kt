package com.ixtenix.inventory.navidad.core.common

/**
 * The kinds of adapter filter. An adapter config lists its filters by these names (any case);
 * filterId is the name a blocking filter is reported under; isBeConfigurable whether a config's
 * list may name it (ads.adapter.AdFilterBuilder skips the others): every kind may.
 */
enum class AdapterFilters(val isBeConfigurable: Boolean = true) {
    CONNECTION_FILTER,
    CUSTOM_AGE_FILTER,
    HAS_CAP,
    HB_DATA_FILTER,
    IBA_FILTER,
    OPTOUT_FILTER,
    OVER_AGE_FILTER,
    SDK_STATE_FILTER,
    STORAGE_FILTER,
    TEST_SDK_FILTER,
    UNDER_AGE_FILTER,
    UNKNOWN_OR_UNDER_AGE_FILTER,
    USERDATA_FILTER;

    val filterId: String
        get() = name
}
