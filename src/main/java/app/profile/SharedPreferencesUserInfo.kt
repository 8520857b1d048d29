/*
 * Exposes stored profile values as a UserInfoSource by reading them from the provider on every
 * property access instead of caching them, so a newly stored value shows on the next read.
 */
package app.profile

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

/**
 * SharedPreferences-based [UserInfoSource].
 */
class SharedPreferencesUserInfo(private val sharedPreferencesDataProvider: SharedPreferencesDataProvider) : UserInfoSource {
    override val birthyear: Int?
        get() = sharedPreferencesDataProvider.getBirthYear()

    /**
     * Gender and country are read by fixed preference keys.
     */
    override val gender: String
        get() = sharedPreferencesDataProvider.getString("O7Compliance_Gender")

    override val country: String
        get() = sharedPreferencesDataProvider.getString("O7Compliance_HomeCountry")
}
