package com.ixtenix.compliance.api.data

import androidx.annotation.Keep
import java.util.Locale

/**
 * gender is stored as free text, not as Gender. Use Gender.fromString to map it to a value.
 */
data class SubjectData(
    /**
     * The user's birth year, potentially `null` if not provided.
     */
    val birthYear: Int? = null,

    /**
     * The user's gender, potentially `null` if not provided.
     */
    val gender: String? = null

) {

    /**
     * Uses square brackets instead of the parentheses in the generated data-class format.
     */
    override fun toString(): String {
        return "SubjectData[birthYear=$birthYear, gender=$gender]"
    }

    /**
     * Enum for possible gender values.
     * - [Undefined]: Default value, indicating that the gender is unspecified.
     * - [Male]: Represents male gender.
     * - [Female]: Represents female gender.
     */
    @Keep
    enum class Gender {
        Undefined,
        Male,
        Female;

        companion object {
            /**
             * Converts a string to a [Gender] enum by comparing lower-cased names.
             *
             * @param gender A string representing the gender (e.g., "male", "FEMALE").
             * @return A [Gender] enum value or [Undefined] if no match is found.
             */
            fun fromString(gender: String?): Gender {
                // A null input returns Undefined without checking the constants.
                if (gender != null) {
                    // Locale.ROOT keeps lowercasing the same on every device. A Turkish locale,
                    // for example, would change how "I" is lowercased.
                    val locale = Locale.ROOT
                    // Constants are checked in declaration order, and the first match is returned.
                    for (value in values()) {
                        if (value.name.lowercase(locale) == gender.lowercase(locale)) {
                            return value
                        }
                    }
                }

                return Undefined
            }
        }
    }

    /**
     * - [NoVendor]
     * - [VendorConsent]
     */
    sealed class ConsentType {
        object NoVendor : ConsentType()

        /**
         * @property vendorId The ID of the vendor.
         */
        class VendorConsent(val vendorId: String) : ConsentType()
    }
}
