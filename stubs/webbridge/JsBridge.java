// Stand-in for the player SDK's script bridge base (webbridge.JsBridge; no file of the tree holds it):
// the object that runs a script in the player's web page. WebScriptHost is its one implementation;
// executeScript is evaluateScript with no feature to check.
package webbridge;

import app.entitlement.FeatureType;

public abstract class JsBridge {
    public abstract void evaluateScript(String script, boolean checkEntitlement, boolean queueIfNotReady, FeatureType... features);

    public void executeScript(String script, boolean checkEntitlement, boolean queueIfNotReady) {
        evaluateScript(script, checkEntitlement, queueIfNotReady);
    }
}
