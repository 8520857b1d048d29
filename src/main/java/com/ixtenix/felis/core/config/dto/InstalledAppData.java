package com.ixtenix.felis.core.config.dto;

/** An installed app in the remote config request; the version is null for a listed candidate. */
public final class InstalledAppData {
    public final String packageName;
    public final String version;

    public InstalledAppData(String packageName, String version) {
        this.packageName = packageName;
        this.version = version;
    }
}
