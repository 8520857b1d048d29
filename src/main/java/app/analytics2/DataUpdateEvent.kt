/*
 * Builds the compliance data-update-completed event, either from every raw field or from a data
 * type and compliance mode.
 */
package app.analytics2

import com.a11.compliance.core.analytics.ComplianceMode

class DataUpdateEvent : AnalyticsEvent {

    /**
     * Passes all fields through to AnalyticsEvent with the same defaults.
     */
    constructor(
        groupId: String,
        eventId: String,
        timeStamp: Long = System.currentTimeMillis(),
        elapsedTime: Long? = null,
        alwaysEnabled: Boolean = false,
        data: String? = null,
        param1: String? = null,
        param2: String? = null,
        param3: Long? = null,
        param4: Long? = null,
        param5: String? = null,
        immediate: Boolean = false
    ) : super(
        groupId,
        eventId,
        timeStamp,
        elapsedTime,
        alwaysEnabled,
        data,
        param1,
        param2,
        param3,
        param4,
        param5,
        immediate
    )

    /**
     * dataType.label fills param1 and complianceMode.tag fills param2; timeStamp defaults to now,
     * and alwaysEnabled and immediate stay false.
     */
    constructor(
        elapsedTime: Long,
        dataType: DataType,
        complianceMode: ComplianceMode,
        param3: Long,
        param5: String?
    ) : this(
        groupId = "compliance",
        eventId = "data-update-completed",
        elapsedTime = elapsedTime,
        param1 = dataType.label,
        param2 = complianceMode.tag,
        param3 = param3,
        param5 = param5
    )
}
