/*
 * Extends EnvironmentInfo with startTime, which EnvironmentInfoImpl sets at construction.
 */
package advertising.info

interface TimedEnvironmentInfo : EnvironmentInfo {
  val startTime: Long
}
