package app.inventory;

import ads.model.AdResult;

/**
 * Each handle call receives one AdResult. Completion is a separate callback that takes no
 * argument.
 */
public interface ResultHandler {

    void handle(AdResult adResult);

    interface Completion {
        void complete();
    }
}
