// Stand-in for the Open Measurement SDK's ad break position (its media Position enum) as the player
// SDK bundles it (the tree names that package `media`): where in the content an ad plays.
// cylalix/bridge/AdPositionMapper maps the player's ad positions to it.
package media;

public enum AdBreakType {
    PREROLL,
    MIDROLL,
    POSTROLL,
    STANDALONE
}
