package compliance

/** The app graph's name for the app-state tracker (loading, paused, ads shown and closed). */
typealias ComplianceTracker = app.appstate.AdEvents2
