// Stand-in for the SuperAwesome SDK's VAST media entry (the SDK is not served by a registry): its
// type, url, bit rate, width and height, filled by the app's parser.
package tv.superawesome.lib.samodelspace.vastad;

public class SAVASTMedia {
    public String b;
    public String c;
    public int d;
    public int e;
    public int f;

    public SAVASTMedia(int flags) {
    }
}
