/*
 * Declares the consent-collection API. Its single implementation is fetched from ServiceFactory on
 * first access to compliance and reused afterwards.
 */
package com.a11.compliance.api

import admob.hb.ServiceFactory
import android.app.Activity
import com.a11.compliance.api.data.ConsentData

interface Compliance {

    /**
     * @param publisherId Optional. "all" by default.
     */
    fun collectPreferences(activity: Activity, publisherId: String = "all")

    fun getChecker(): ComplianceChecker

    fun getConsentData(): ConsentData

    /**
     * Implementations that don't override this return this fixed string.
     */
    fun getComplianceConfigVersion(): String = "5.2.0-NOIMPL"

    companion object {

        private val impl = lazy(ServiceFactory::getCompliance)

        val compliance get() = impl.value
    }
}
