// Stand-in for the player SDK's ad candidate of an ad schedule: its priority (a number as text)
// and its type ("ads" or another source), as app/ads5/AdPriorityComparator orders them.
package app.adselection;

public final class AdCandidate {
    public String priority;
    public String type;
}
