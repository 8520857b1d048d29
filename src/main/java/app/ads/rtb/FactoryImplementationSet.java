/*
 * Set of the four request types that NavidAdAdapterFactory reports and matches against: S2S, HB,
 * HB_LOADER and HB_RENDERER. Each query builds a new instance.
 */
package app.ads.rtb;

import ads.format.AdRequestType;

import java.util.HashSet;

public class FactoryImplementationSet extends HashSet<AdRequestType> {

    public FactoryImplementationSet(NavidAdAdapterFactory factory) {

        add(AdRequestType.S2S);
        add(AdRequestType.HB);
        add(AdRequestType.HB_LOADER);
        add(AdRequestType.HB_RENDERER);
    }
}
