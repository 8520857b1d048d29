/*
 * Reads the user's gender and age from compliance-library shared-preferences storage.
 */
package app.compliance

import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

class UserProfileImpl(
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
) : UserProfile {
    /**
     * Uses a preferences file and a key that share one name, and gives null when the key was never
     * written.
     */
    override val gender: String?
        get() = sharedPreferencesDataProvider.getSharedPreferences("O7Compliance_Gender")
            .getString("O7Compliance_Gender", null)

    override fun getAge(): Int? = sharedPreferencesDataProvider.getAge()
}
