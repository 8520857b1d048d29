// Stand-in for the player SDK's argument checks (checks.Checks; no file of the tree holds it), which
// app/player/control/PluginComponents takes. No member of it is called in the build.
package checks;

public class Checks {
}
