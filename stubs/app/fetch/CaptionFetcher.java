// Stand-in for the player SDK's track URL resolver: app/callbacks/WebVttCaptionController passes an
// external track's URL through fetch() before queueing its request. A protocol-relative URL
// ("//host/path") gets the https scheme; any other URL is used as it is.
package app.fetch;

public class CaptionFetcher {
    public String fetch(String url) {
        return url.startsWith("//") ? "https:" + url : url;
    }
}
