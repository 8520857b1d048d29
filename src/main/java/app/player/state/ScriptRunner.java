package app.player.state;

import scripting.ScriptCallback;

/**
 * Runs a script in the web player's page (app/player/ui/AudioTrackPresenter runs its track switch
 * through it); callbacks get the script's result.
 */
public interface ScriptRunner {
    void run(String script, boolean checkEntitlement, ScriptCallback... callbacks);
}
