package dorlebex

/**
 * Shared by the banner and interstitial adapters, so one successful init serves both.
 */
public object DorlebexState {
    public var initialized: Boolean = false
}
