/*
 * Named String-to-Double HashMap with no added behaviour, used for staging video prices.
 */
package ads.bidding;

import java.util.HashMap;

public final class VideoPriceMap extends HashMap<String, Double>
{
}
