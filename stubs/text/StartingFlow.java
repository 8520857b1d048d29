// Stand-in for an R8-merged helper class of the player SDK that the thumbnail VTT parser calls to
// join a base URL, a separator and a relative path.
package text;

public final class StartingFlow {
    private StartingFlow() {
    }

    public static String resolveUrl(String base, char separator, String path) {
        return base + separator + path;
    }
}
