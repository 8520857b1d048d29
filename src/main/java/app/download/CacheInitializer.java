/*
 * Starts or joins a download for a model. Under the CacheRegistry class lock it reuses the
 * DownloadManager2 stored under model.si(), or creates and registers one when none is stored, and
 * adds the listener to it. Afterwards a non-null shared config is updated, whether or not the
 * model was null.
 */
package app.download;

import android.content.Context;

import config.ConfigProvider;
import preload.VideoPreloader;
import settings.SettingsManager;
import app.util.MiscUtils;

public final class CacheInitializer implements VideoPreloader {
    @Override
    public final void preload(Context context, com.bykv.vk.openvk.oJ.oJ.oJ.tB.c_2 model, VideoPreloader.Listener listener) {
        // Uses the same monitor as the static synchronized CacheRegistry.cancelTask, so a task
        // cannot be removed between the lookup and addListener.
        synchronized (CacheRegistry.class) {
            if (model != null) {
                DownloadManager2 manager = CacheRegistry.tasks.get(model.si());
                if (manager == null) {
                    DownloadManager2 created = new DownloadManager2(context, model);
                    CacheRegistry.tasks.put(model.si(), created);
                    manager = created;
                    model.ba();
                    model.si();
                }
                manager.addListener(listener);
                model.ba();
                model.si();
            }
        }
        // Expects sharedConfig to be a SettingsManager; any other ConfigProvider would make the
        // cast below throw.
        ConfigProvider config = MiscUtils.sharedConfig;
        if (config != null) {
            ((SettingsManager) config).update();
        }
    }
}
