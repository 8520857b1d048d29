/*
 * Holds an impression's video constraints as public fields that Jackson writes as they are; with
 * NON_NULL inclusion a null mimes, protocols, api or skip is left out, while w, h and maxduration,
 * being primitives, are always written, zero included.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

/**
 * Video part of an impression (OpenRTB video object). skip is null when not set.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Video {
    public List<String> mimes;
    public int[] protocols;
    public int w;
    public int h;
    public int[] api;
    public int maxduration;
    public Integer skip;

    public Video(List<String> mimes, int[] protocols, int w, int h, int[] api, int maxduration, Integer skip) {
        this.mimes = mimes;
        this.protocols = protocols;
        this.w = w;
        this.h = h;
        this.api = api;
        this.maxduration = maxduration;
        this.skip = skip;
    }
}
