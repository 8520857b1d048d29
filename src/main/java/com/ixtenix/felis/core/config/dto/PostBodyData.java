package com.ixtenix.felis.core.config.dto;

import java.util.List;

/**
 * The body of the remote config request, as RemoteConfigPostBody gathers it.
 */
public final class PostBodyData {
    public final List<InstalledAppData> installedApps;
    public final PushStateData pushState;
    public final PostUserData user;
    public final AppData app;

    public PostBodyData(List<InstalledAppData> installedApps, PushStateData pushState, PostUserData user, AppData app) {
        this.installedApps = installedApps;
        this.pushState = pushState;
        this.user = user;
        this.app = app;
    }
}
