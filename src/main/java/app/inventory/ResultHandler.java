package app.inventory;

import adevents.AdEvent2;

/**
 * Each handle call receives one ad event (the mediation event AdEventTracker hands over).
 * Completion is a separate callback that takes no argument.
 */
public interface ResultHandler {

    void handle(AdEvent2 adResult);

    interface Completion {
        void complete();
    }
}
