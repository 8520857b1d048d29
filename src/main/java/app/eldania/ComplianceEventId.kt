package app.eldania

/**
 * Keys under which the compliance module keeps the running ids of its analytics events
 * (SharedPreferencesDataProvider.nextLong draws the next one).
 */
object ComplianceEventId {
    const val SESSION_ID = "O7ComplianceEvent_SessionId"
    const val UPDATE_STATE_ID = "O7ComplianceEvent_UpdateStateId"
}
