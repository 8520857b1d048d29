package com.jwplayer.ima.dai;

/**
 *
 * DAI Stream Request Result object - holds the url passed back to the plugin
 * and the 'successful' request state boolean
 *
 */

public final class StreamRequestResult {
    public String url;
    public boolean success;
    /**
     * On a failed request, url carries the request id.
     */
    public StreamRequestResult(String url, boolean success) {
        this.url = url;
        this.success = success;
    }
}
