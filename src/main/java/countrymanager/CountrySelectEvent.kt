package countrymanager

import events.BaseNotification

/**
 * The chosen country code becomes the event label.
 */
class CountrySelectEvent(country: String) : BaseNotification(
    category = "settings",
    action = "country-select",
    interactive = true,
    label = country
)
