/*
 * News type whose registered name is the string manual.
 */
package app.talbevio;

import app.promo.news.NewsType;

public final class TalbeVioType extends NewsType {
    @Override
    public final String getName() {
        return "manual";
    }
}
