/*
 * Lets Moshi read and write AdAdapterType as its system name string, and unknown or null strings
 * read as null.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdAdapterTypeAdapter {
    @FromJson fun fromJson(value: String?): AdAdapterType? {
        return AdAdapterType.fromString(value)
    }

    @ToJson fun toJson(adAdapterType: AdAdapterType?): String? {
        return adAdapterType?.systemName
    }
}
