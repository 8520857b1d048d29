/*
 * Interaction handler for the manual news type that rotates through ready creatives. It keeps the
 * position of the last shown creative in the context, picks the following creative for each show,
 * and counts and persists opens. On close it asks the manager to load the button handler matching
 * the next creative. passThrough appends the lowercased language as an o parameter once the
 * placement is closed.
 */
package app.talbevio;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import app.promo.news.NewsCreative;
import app.promo.news.NewsInteractionHandler;
import app.promo.news.NewsPreparer;
import placement.PlacementRequest;

public final class TalbeVioSelector extends NewsInteractionHandler {
    @Override
    public final String passThrough(String cacheKey) {
        // The key is returned unchanged unless the placement is closed and a language is set. The
        // separator is & when the key already has a query part and ? otherwise.
        if (!this.closed || this.language == null) {
            return cacheKey;
        }
        StringBuilder builder = androidx.core.view.m_2.h(cacheKey, cacheKey.contains("?") ? "&" : "?", "o=");
        // toLowerCase uses the root locale, independent of the device's default.
        builder.append(this.language.toLowerCase(Locale.ROOT));
        return builder.toString();
    }

    @Override
    public final boolean onClose(PlacementRequest context) {
        // Only when the base close succeeds, and a handler exists for the creative
        // getFirstCreative would pick, does the context's manager load that handler.
        boolean result = super.onClose(context);
        if (!result) {
            return false;
        }
        TalbeVioButtonHandler handler = findHandler(context);
        if (handler == null) {
            return result;
        }
        ((TalbeVioContext) context).manager.load(handler, null, true);
        return result;
    }

    // Returns the creative after the last shown one, or null when the last shown one was the final ready creative.
    public static NewsCreative findNextCreative(TalbeVioContext context) {
        ArrayList readyCreatives = ((NewsPreparer) context.preparer).getReadyItems();
        if (readyCreatives.isEmpty()) {
            return null;
        }
        // Position 0 means nothing has been shown yet, so the first ready creative is returned; a
        // saved position that matches no ready creative also falls back to the first. Example:
        // ready positions 3, 5, 7 with last 5 give 7, and with last 7 give null.
        if (context.lastCreativePosition == 0) {
            return (NewsCreative) readyCreatives.get(0);
        }
        for (int i = 0; i < readyCreatives.size(); i++) {
            if (((NewsCreative) readyCreatives.get(i)).data.position == context.lastCreativePosition) {
                if (i == readyCreatives.size() - 1) {
                    return null;
                }
                return (NewsCreative) readyCreatives.get(i + 1);
            }
        }
        return (NewsCreative) readyCreatives.get(0);
    }

    public final void verifyHandler(PlacementRequest context, TalbeVioButtonHandler handler) {
        Objects.toString(handler);
        ((TalbeVioContext) context).manager.handlers.indexOf(handler);
        String.format("Handler %s not found in context %s", handler, context);
    }

    @Override
    public final boolean onOpen(PlacementRequest context) {
        boolean result = super.onOpen(context);
        if (!result) {
            return false;
        }
        TalbeVioController manager = (TalbeVioController) this.manager;
        TalbeVioContext manualContext = (TalbeVioContext) context;
        // Validation fails only when the increment overflows int, which throws instead of saving.
        // Otherwise the new count always differs from the old one, so it is stored in the context
        // and written to the controller's preferences on every open.
        int openCount = manualContext.openCount + 1;
        boolean ret = false;
        if (openCount >= 0) {
            ret = true;
        }
        if (!ret) {
            throw new IllegalStateException("openCount must be >= 0");
        } else if (manualContext.openCount != openCount) {
            manualContext.openCount = openCount;
            manager.preferences.edit().putInt("TalbeVioManager.Context.OpenCount", openCount).apply();
            return result;
        } else {
            return result;
        }
    }

    @Override
    public final boolean showCreative(PlacementRequest context, NewsCreative creative) {
        boolean result = super.showCreative(context, creative);
        if (!result) {
            return false;
        }
        // Under the NONE policy no position is tracked, and getFirstCreative always starts from
        // the first ready creative.
        if (((TalbeVioData) context.data).showPolicy == CoroutineService.NONE) {
            return result;
        }
        TalbeVioContext manualContext = (TalbeVioContext) context;
        NewsCreative next = findNextCreative(manualContext);
        // The position is saved only when the shown creative is the one rotation would pick next,
        // or when rotation has reached the end. Later calls to findNextCreative then move on from
        // it, and a null result wraps to the first creative.
        if (next == creative || next == null) {
            ((TalbeVioController) this.manager).saveLastShownPosition(manualContext, creative.data.position);
        }
        return result;
    }

    @Override
    public final NewsCreative getFirstCreative(PlacementRequest context) {
        TalbeVioData data = (TalbeVioData) context.data;
        ArrayList readyCreatives = ((NewsPreparer) context.preparer).getReadyItems();
        if (readyCreatives.isEmpty()) {
            return null;
        }
        if (data.showPolicy == CoroutineService.NONE) {
            return (NewsCreative) readyCreatives.get(0);
        }
        NewsCreative next = findNextCreative((TalbeVioContext) context);
        // A null from findNextCreative means the last ready creative was shown, so rotation wraps
        // around to the first.
        if (next == null) {
            return (NewsCreative) readyCreatives.get(0);
        }
        return next;
    }

    /**
     * Handlers are matched by identity of their creative data with the chosen creative's data. The
     * result is null when no creative is ready or no handler matches.
     */
    public final TalbeVioButtonHandler findHandler(PlacementRequest context) {
        TalbeVioContext manualContext = (TalbeVioContext) context;
        NewsCreative creative = getFirstCreative(context);
        TalbeVioButtonHandler handler = null;
        if (creative == null) {
            return null;
        }
        TalbeVioManager manager = manualContext.manager;
        TalbeVioCreativeData creativeData = (TalbeVioCreativeData) creative.data;
        int i = 0;
        while (true) {
            if (i >= manager.handlers.size()) {
                break;
            }
            TalbeVioButtonHandler loopHandler = (TalbeVioButtonHandler) manager.handlers.get(i);
            if (loopHandler.creativeData == creativeData) {
                handler = loopHandler;
                break;
            }
            i++;
        }
        return handler;
    }
}
