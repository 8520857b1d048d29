// Stand-in for the player SDK's crash reporting binder (app.player.control.CrashReportingBinder; no
// file of the tree holds it): app/setup/PlayerFactory builds it over the handler, the web player, the
// SDK's crash client holder and its playlist API. Crash reporting is a service that can't run
// here, so it only keeps what it is given.
package app.player.control;

import android.os.Handler;

import com.bugsnag.android.z_2;
import com.jwplayer.api.b.a.t_2;

import web.WebPlayer;

public final class CrashReportingBinder {
    public final Handler handler;
    public final WebPlayer webPlayer;
    public final z_2 crashClient;
    public final t_2 playlistApi;

    public CrashReportingBinder(Handler handler, WebPlayer webPlayer, z_2 crashClient, t_2 playlistApi) {
        this.handler = handler;
        this.webPlayer = webPlayer;
        this.crashClient = crashClient;
        this.playlistApi = playlistApi;
    }
}
