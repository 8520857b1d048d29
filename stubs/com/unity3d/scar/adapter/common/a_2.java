// Stand-in for an R8-merged class of the player SDK (com.unity3d.scar.adapter.common.a_2; no file of
// the tree holds it) in the one use the build has: the registry of native exceptions behind the
// page's errors, keyed by exception id, from which PlaybackEventHandler drops an error's entry
// when the page reports it.
package com.unity3d.scar.adapter.common;

import java.util.HashMap;

public class a_2 {
    /** The exceptions by id. */
    public final Object b = new HashMap<Integer, Throwable>();

    public a_2(int kind) {
    }
}
