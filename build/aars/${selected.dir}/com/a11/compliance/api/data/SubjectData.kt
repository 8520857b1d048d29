package com.a11.compliance.api.data

import androidx.annotation.Keep

data class SubjectData(
    val birthYear: Int? = null,
    val gender: String? = null,
) {

    /**
     * Uses square brackets instead of the data class default format.
     */
    override fun toString() = "SubjectData[birthYear=$birthYear, gender=$gender]"

    @Keep
    enum class Gender {
        Undefined, Male, Female;

        companion object
    }

    sealed class ConsentStatus {

        data object Internal : ConsentStatus() {
            /**
             * Prints as INTERNAL instead of the data object's default name.
             */
            override fun toString() = "INTERNAL"
        }

        class VendorStatus(val vendorId: String) : ConsentStatus()
    }
}
