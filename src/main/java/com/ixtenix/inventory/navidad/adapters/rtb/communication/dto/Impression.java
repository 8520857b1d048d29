package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

/**
 * One impression of the bid request (OpenRTB imp object); banner and video are null when that
 * kind is not asked for.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Impression {
    public String id;
    public Banner banner;
    public Video video;
    public String tagid;
    public int instl;
    public Double bidfloor;
    public Map<String, ?> ext;

    public Impression(String id, Banner banner, Video video, String tagid, int instl, Double bidfloor, Map<String, ?> ext) {
        this.id = id;
        this.banner = banner;
        this.video = video;
        this.tagid = tagid;
        this.instl = instl;
        this.bidfloor = bidfloor;
        this.ext = ext;
    }
}
