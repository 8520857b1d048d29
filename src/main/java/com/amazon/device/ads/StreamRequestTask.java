package com.amazon.device.ads;

/**
 * A merged lambda group (target, kind, two string arguments). Its one caller in the tree is
 * ima/dai/DaiJsBridge.requestStream, kind 15 (the page's DAI stream request: the bookmark and the
 * stream's URL); that case stands in no file (in the other version,
 * com/jwplayer/ima/dai/DaiNativePluginBridge.loadStream does the same request through its ads
 * controller, which this version's DaiJsBridge has no counterpart of), so it is not written.
 */
public final class StreamRequestTask implements Runnable {
    public final Object target;
    public final int kind;
    public final String first;
    public final String second;

    public StreamRequestTask(Object target, int kind, String first, String second) {
        this.target = target;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
