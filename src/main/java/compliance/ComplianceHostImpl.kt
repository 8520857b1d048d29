/*
 * Gives PerformanceTrackerImpl the name ComplianceHostImpl, beside the ComplianceHost alias.
 */
package compliance

typealias ComplianceHostImpl = app.performance.PerformanceTrackerImpl
