/*
 * Hands each task string to the player script dispatcher's executor, wrapped in a DrmConfig with a
 * fixed second argument.
 */
package app.render;

import app.sqlite.DrmConfig;

import player.bridge.PlayerScriptDispatcher;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RenderTaskRunner {
    public static final Logger logger = LoggerFactory.getLogger("O7InvRen");

    public static void executeAll(List<String> tasks) {
        // A null list is a no-op; an empty list submits nothing.
        if (tasks == null) {
            return;
        }
        PlayerScriptDispatcher dispatcher = PlayerScriptDispatcher.getInstance();
        Iterator<String> iterator = tasks.iterator();

        while (iterator.hasNext()) {
            // The tasks are only submitted here and run later on the executor, so this loop does
            // not wait for any of them to finish.
            String task = iterator.next();
            ((ExecutorService) dispatcher.executor).execute(new DrmConfig(task, 26));
        }
    }
}
