package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable so a result, with its optional Bundle, can be written into a Bundle.
 */
data class NavigationResult internal constructor(
    internal val resultCode: Int,
    internal val data: Bundle?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeBundle(data)
    }

    companion object CREATOR : Parcelable.Creator<NavigationResult> {
        override fun createFromParcel(source: Parcel) =
            NavigationResult(source.readInt(), source.readBundle(NavigationResult::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<NavigationResult>(size)
    }
}
