// Stand-in for the player SDK's control-view factory (app.factory.ViewFactory; no file of the tree
// holds it), which app/ui/controls/ViewRegistry keeps for the control views it maps. No member of it
// is called in the build.
package app.factory;

public class ViewFactory {
}
