// Stand-in for the player SDK's orientation helper (device.orientation.OrientationHelper; no file of
// the tree holds it), which app/player/control/PluginComponents keeps. No member of it is called in
// the build.
package device.orientation;

public class OrientationHelper {
}
