package com.ixtenix.inventory.navidad.o7.config

import st.j0_2
import st.p_2

/**
 * An unknown type string reads as null instead of failing the whole config. The written value is
 * systemName, which fromString reads back to the same constant.
 */
internal class AdAdapterTypeAdapter {
    @p_2 fun fromJson(value: String?): AdAdapterType? {
        return AdAdapterType.fromString(value)
    }

    @j0_2 fun toJson(adAdapterType: AdAdapterType?): String? {
        return adAdapterType?.systemName
    }
}
