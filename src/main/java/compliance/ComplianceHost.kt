package compliance

/** The app graph's name for the performance tracker that times the compliance set-up. */
typealias ComplianceHost = app.performance.PerformanceTracker
