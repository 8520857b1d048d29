// Stand-in for the player SDK's script evaluator (app.player.control.JsEvaluator; no file of the tree
// holds it): runs a script in the web player, with the callbacks to tell of its result.
package app.player.control;

import scripting.ScriptCallback;

public interface JsEvaluator {
    void evaluate(String script, boolean checkEntitlement, ScriptCallback[] callbacks);
}
