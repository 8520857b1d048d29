// Stand-in for the player SDK's script callback (scripting.ScriptCallback; no file of the tree holds
// it): the type of the callbacks a script call of the web player is given; its callers pass none
// (an empty array) and call no member of it.
package scripting;

public interface ScriptCallback {
}
