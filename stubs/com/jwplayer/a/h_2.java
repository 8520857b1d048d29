// Stand-in for an R8-named class of the player SDK's cast module (com.jwplayer.a.h_2; no file of the
// tree holds it): the cast state tracker app/setup/PlayerFactory builds when casting can run (never
// here: com.jwplayer.a.f_2 answers no). It keeps what it is built with.
package com.jwplayer.a;

import android.os.Handler;

import androidx.mediarouter.media.MediaRouter;

import app.dispatch.GroupEventDispatcher;

import com.google.android.gms.cast.framework.CastContext;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import web.WebPlayer;

public class h_2 {
    public final CastContext castContext;
    public final MediaRouter mediaRouter;
    public final a_2 adapter;
    public final Handler handler;
    public final LifecycleEventDispatcher lifecycle;
    public final GroupEventDispatcher setupEvents;
    public final com.longtailvideo.jwplayer.f.c.d_2 events;
    public final WebPlayer player;

    public h_2(CastContext castContext, MediaRouter mediaRouter, a_2 adapter, Handler handler,
               LifecycleEventDispatcher lifecycle, GroupEventDispatcher setupEvents,
               com.longtailvideo.jwplayer.f.c.d_2 events, WebPlayer player) {
        this.castContext = castContext;
        this.mediaRouter = mediaRouter;
        this.adapter = adapter;
        this.handler = handler;
        this.lifecycle = lifecycle;
        this.setupEvents = setupEvents;
        this.events = events;
        this.player = player;
    }
}
