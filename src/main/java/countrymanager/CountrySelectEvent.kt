package countrymanager

import sdk.common.base.core.analytics.event.LogEvent as BaseNotification

/**
 * The chosen country code goes in p1.
 */
class CountrySelectEvent(country: String) : BaseNotification(
    groupId = "settings",
    eventId = "country-select",
    isPriority = true,
    p1 = country
)
