/*
 * Starts preparing a button ad's view and, once prepared data exists, queues a follow-up task on
 * the news task runner. prepare checks canDisplay once without a lock and again under the
 * handler's monitor. It gives the view a TalbeVioButtonCallback, which forwards to a
 * TalbeVioCallback built from this preparer, the handler and the ad data.
 */
package app.talbevio;

import java.util.List;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import callbacks.PrepareTask;
import news.NewsAdModel;
import news.NewsData;
import news.NewsTaskRunner;
import pairs.ObjectPair;
import promo.image.ImageHandlerRegistry;

public class TalbeVioButtonsPreparer {
    public static final Marker logMarker = MarkerFactory.getMarker("TalbeVioButtonsPreparer");

    public ImageHandlerRegistry creativeFactory;
    public NewsData newsData;
    public List<TalbeVioButtonHandler> handlers;
    public String placementId;

    /**
     * Returns at once for null data; otherwise the pair's first must be a NewsAdProvider and its
     * second a NewsAdModel, or the casts throw.
     */
    public void postPrepared(ObjectPair adData, final TalbeVioButtonHandler adInstance) {
        if (adData == null) {
            return;
        }

        NewsAdProvider talbeVioNewsApi = (NewsAdProvider) adData.first;
        NewsAdModel talbeVioContext = (NewsAdModel) adData.second;
        int i = NewsAdProvider.counter;
        // The task is posted, not run, so it executes later on the news task runner.
        NewsTaskRunner.post(new PrepareTask(talbeVioNewsApi, talbeVioContext, adInstance, 6));
    }

    /**
     * Returns false only when the first canDisplay check fails; otherwise it returns true, even
     * when the view was not prepared.
     */
    public boolean prepare(final TalbeVioButtonHandler adInstance, ObjectPair adData, final boolean force) {
        // Quick check, then a recheck while holding the handler's lock, so only
        // one caller starts the preparation.
        if (!adInstance.canDisplay(force)) {
            return false;
        }

        // Built before taking the lock because both the prepare path and the fallback path use it.
        TalbeVioCallback c = new TalbeVioCallback(this, adInstance, adData);
        synchronized (adInstance) {
            if (adInstance.canDisplay(force)) {
                final TalbeVioButtonCallback callback = new TalbeVioButtonCallback(adInstance, c);
                adInstance.view.prepare(callback, force);
                return true;
            }
        }
        // Reached when the handler stopped being displayable between the two checks; the callback
        // still gets a start followed by a cancel instead of no call at all.
        c.onStart();
        c.onCancel();

        return true;
    }
}
