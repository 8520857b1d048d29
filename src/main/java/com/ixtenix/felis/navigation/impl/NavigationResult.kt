/*
 * Parcelable pair of a navigation result code and an optional data bundle, built only inside its
 * module.
 */
package com.ixtenix.felis.navigation.impl

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavigationResult internal constructor(
    internal val resultCode: Int,
    internal val data: Bundle?
) : Parcelable
