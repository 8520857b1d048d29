package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

/**
 * Banner part of an impression (OpenRTB banner object): sizes, supported API frameworks, position
 * and whether the ad is in the top frame.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Banner {
    public List<BannerFormat> format;
    public int w;
    public int h;
    public int[] api;
    public int pos;
    public boolean topframe;

    public Banner(List<BannerFormat> format, int w, int h, int[] api, int pos, boolean topframe) {
        this.format = format;
        this.w = w;
        this.h = h;
        this.api = api;
        this.pos = pos;
        this.topframe = topframe;
    }
}
