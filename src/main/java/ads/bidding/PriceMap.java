/*
 * Named String-to-Double HashMap with no added behaviour, holding label-to-price entries.
 */
package ads.bidding;

import java.util.HashMap;

public final class PriceMap extends HashMap<String, Double>
{

}
