package app.ads

/**
 * Interface for providing environment information.
 * This includes application details, device information, and localization data.
 */
interface EnvironmentInfo2 : EnvironmentInfo {


    /**
     * The application's start time in milliseconds since the epoch.
     */
    val startTime: Long

}
