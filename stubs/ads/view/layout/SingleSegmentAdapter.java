// Stand-in for a class of the player SDK (ads.view.layout.SingleSegmentAdapter; no file of the tree
// holds it) that app/setup/PlayerFactory builds and hands to the setup component (sg.SetupComponent).
// No member of it is called.
package ads.view.layout;

public final class SingleSegmentAdapter {
}
