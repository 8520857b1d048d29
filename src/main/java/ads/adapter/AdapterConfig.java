package ads.adapter;

import java.util.List;

/**
 * One ad network's adapter setup as the ad store lists it; the mediation asks each for the
 * dangerous permissions its SDK needs.
 */
public interface AdapterConfig {
    List<String> permissions();
}
