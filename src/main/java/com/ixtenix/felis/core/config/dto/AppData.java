package com.ixtenix.felis.core.config.dto;

/** The app's part of the remote config request: its cache directory and the installer entry. */
public final class AppData {
    public final String cacheDir;
    public final String installer;

    public AppData(String cacheDir, String installer) {
        this.cacheDir = cacheDir;
        this.installer = installer;
    }
}
