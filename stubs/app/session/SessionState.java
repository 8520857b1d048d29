// Stand-in for a part of the player SDK that no file of the tree holds (app.session.SessionState):
// app/setup/PlayerComponentFactory builds one with no arguments for each native player and hands it
// to that player's player.bridge.ControllerState as the resolver of its source URLs (the other
// version's player adapter hands its session options to its base the same way). This one loads each
// URL as given.
package app.session;

import resolver.UrlResolver;

public final class SessionState implements UrlResolver {
    @Override
    public String resolve(String url) {
        return url;
    }
}
