package ads.events

/**
 * Reports app exit events to the bus
 */
class LeftApplicationListener(
    private val bus: yu.a_2?,
    private val placementRefId: String?
) : gv.a_2.b_2 {
    override fun onLeftApplication() {
        // Does nothing when no bus was given. A null placementRefId is still sent.
        bus?.onNext("open", "adLeftApplication", placementRefId)
    }
}
