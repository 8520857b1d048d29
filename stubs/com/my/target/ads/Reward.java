// Stand-in for the myTarget ad SDK's reward (the SDK is not served by a registry): its type.
package com.my.target.ads;

public class Reward {
    public final String type;

    public Reward(String type) {
        this.type = type;
    }
}
