// Stand-in for the IMA SDK's factory (IMA is not served by the registry): app/setup/PlayerFactory
// takes its one instance and hands it to the IMA ad view when the IMA module is present;
// app/ima/ImaSettingsFactory makes the settings of an IMA setup with it.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkFactory {
    private static ImaSdkFactory instance;

    public static synchronized ImaSdkFactory getInstance() {
        if (instance == null) {
            instance = new ImaSdkFactory();
        }
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new Settings();
    }

    /** Plain settings: each value as last set. */
    static final class Settings implements ImaSdkSettings {
        String sessionId;
        String ppid;
        int maxRedirects;
        String language = "en";
        String playerType;
        String playerVersion;
        boolean autoPlayAdBreaks = true;
        boolean debugMode;

        public String getSessionId() { return sessionId; }
        public void setSessionId(String sessionId) { this.sessionId = sessionId; }
        public String getPpid() { return ppid; }
        public void setPpid(String ppid) { this.ppid = ppid; }
        public int getMaxRedirects() { return maxRedirects; }
        public void setMaxRedirects(int maxRedirects) { this.maxRedirects = maxRedirects; }
        public String getLanguage() { return language; }
        public void setLanguage(String language) { this.language = language; }
        public boolean doesRestrictToCustomPlayer() { return false; }
        public String getPlayerType() { return playerType; }
        public void setPlayerType(String playerType) { this.playerType = playerType; }
        public String getPlayerVersion() { return playerVersion; }
        public void setPlayerVersion(String playerVersion) { this.playerVersion = playerVersion; }
        public boolean getAutoPlayAdBreaks() { return autoPlayAdBreaks; }
        public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) { this.autoPlayAdBreaks = autoPlayAdBreaks; }
        public boolean isDebugMode() { return debugMode; }
        public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    }
}
