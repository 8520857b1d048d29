package com.amazon.aps.shared.util;

import android.app.Activity;
import android.webkit.WebView;

import com.applovin.impl.b5_2;
import com.applovin.impl.be_2;
import com.applovin.impl.mediation.g_2;
import com.ironsource.eo_2;
import com.ironsource.si_2$b;
import com.ironsource.x9_2;
import com.jwplayer.webview.setup.f_2;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Objects;
import com.unity3d.mediation.LevelPlayInitListener;

import actions.RunnableActions;

import player.PlayerHolder;

import pip.PipCallback;

import java.io.File;
import java.util.List;

import events.AdStartEvent;

import results.ResultCallback;

import errors.ErrorReporter;

import urlcheck.VastUrlChecker;

/**
 * Runnable that runs one of several deferred calls, selected by
 * {@code type}, with the stored arguments.
 *
 */
public final class ActionDispatchRunnable implements Runnable {

    public final Object o1;
    public final Object o2;
    public final Object o3;
 
    public final int type;

    /**
     * Creates the runnable.
     * @param o1 the first object passed into the Runnable
     * @param o2 the second object passed into the Runnable
     * @param o3 the third object passed into the Runnable
     * @param type the type of Runnable
     */
    public ActionDispatchRunnable(final Object o1, final Object o2, final Object o3, final int type) {
        this.type = type;
        this.o1 = o1;
        this.o2 = o2;
        this.o3 = o3;
    }

    @Override
    public final void run() {
        // Arguments are cast only here, so a wrong object fails on the executing thread, not at
        // construction. A null passes every cast.
        switch (this.type) {
            case 0: ApsAsyncUtil.c((ApsAsyncUtil.ApsExecutionListener)o1,(ApsResult)o2, o3);  break;
            case 1: b5_2.f((b5_2) o1, (List) o2,(ResultCallback) o3); break;
            case 2: g_2.n((g_2) o1, (be_2) o2, (Activity) o3); break;
            case 3: si_2$b.b((LevelPlayInitListener) o1, (x9_2) o2, (eo_2) o3); break;
            case 4: f_2.k((WebView)o1, (PlayerHolder) o2, (ErrorReporter)o3); break;
            case 5: com.jwplayer.api.b_2.b((com.jwplayer.api.b_2)o1, (Activity) o2, (PipCallback)o3); break;
            case 6: com.jwplayer.ima.j_2.e((com.jwplayer.ima.j_2)o1, (String) o2, (String) o3); break;
            case 7: VastUrlChecker checker = (VastUrlChecker) o1; Runnable runnable = (Runnable) o2; String str = (String) o3;
                // Order: the checker's in-progress flag is cleared first, then the runnable is
                // handed to onNotNull, and the URL is logged last.
                checker.inProgress.set(false); Objects.onNotNull(runnable, RunnableActions.RUN);
                checker.logger.error(LogDomain.VAST, "Seems to be an invalid URL: " + str); break;
            // Every type outside 0 to 7 lands here.
            default: AdStartEvent.FileTasks.processFiles((File)o1, (File)o2, (File)o3); break;
        }
    }
}
