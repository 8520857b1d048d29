/*
 * Gives AppStateMetadataTracker the name ComplianceTrackerImpl, beside the ComplianceTracker alias
 * of AdEvents2.
 */
package compliance

typealias ComplianceTrackerImpl = app.performance.AppStateMetadataTracker
