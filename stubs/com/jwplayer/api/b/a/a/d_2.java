// Stand-in for the player SDK's own copy of the IMA settings (com.jwplayer.api.b.a.a.d_2; no file of
// the tree holds it): the values welnonex/ImaSettingsMapper copies out of an ImaSdkSettings.
package com.jwplayer.api.b.a.a;

public final class d_2 {
    public final String sessionId;
    public final String ppid;
    public final int maxRedirects;
    public final String language;
    public final boolean restrictToCustomPlayer;
    public final String playerType;
    public final String playerVersion;
    public final boolean autoPlayAdBreaks;
    public final boolean debugMode;

    public d_2(String sessionId, String ppid, int maxRedirects, String language, boolean restrictToCustomPlayer,
               String playerType, String playerVersion, boolean autoPlayAdBreaks, boolean debugMode) {
        this.sessionId = sessionId;
        this.ppid = ppid;
        this.maxRedirects = maxRedirects;
        this.language = language;
        this.restrictToCustomPlayer = restrictToCustomPlayer;
        this.playerType = playerType;
        this.playerVersion = playerVersion;
        this.autoPlayAdBreaks = autoPlayAdBreaks;
        this.debugMode = debugMode;
    }
}
