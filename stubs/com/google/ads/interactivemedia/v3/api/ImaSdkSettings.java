// Stand-in for the IMA SDK's settings (IMA is not served by the registry): the values an ad request
// is made with, as the player's settings mapper reads them and the VAST renderer sets them.
package com.google.ads.interactivemedia.v3.api;

public interface ImaSdkSettings {
    String getSessionId();

    void setSessionId(String sessionId);

    String getPpid();

    void setPpid(String ppid);

    int getMaxRedirects();

    void setMaxRedirects(int maxRedirects);

    String getLanguage();

    void setLanguage(String language);

    boolean doesRestrictToCustomPlayer();

    String getPlayerType();

    void setPlayerType(String playerType);

    String getPlayerVersion();

    void setPlayerVersion(String playerVersion);

    boolean getAutoPlayAdBreaks();

    void setAutoPlayAdBreaks(boolean autoPlayAdBreaks);

    boolean isDebugMode();

    void setDebugMode(boolean debugMode);
}
