package com.ixtenix.felis.core.config.dto;

/** The play-time service's user group and player id. */
public final class PostZenvaRioData {
    public final String userGroup;
    public final String playerId;

    public PostZenvaRioData(String userGroup, String playerId) {
        this.userGroup = userGroup;
        this.playerId = playerId;
    }
}
