package modules

/**
 * The player SDK's optional modules (IMA ads, Chromecast) and whether each was found packaged with
 * the app: app/player/control/PlayerPresenter probes for a module's indicator class on each setup
 * (ModuleProbe) until it is found, and keeps it enabled from then on.
 */
enum class ModuleFlag {
    IMA,
    CHROMECAST;

    var enabled: Boolean = false
}
