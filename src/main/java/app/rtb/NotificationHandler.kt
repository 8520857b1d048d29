package app.rtb

/** The header-bidding selectors' notification handler: the unit settings the selection is built with. */
typealias NotificationHandler = settings.UnitSettings
