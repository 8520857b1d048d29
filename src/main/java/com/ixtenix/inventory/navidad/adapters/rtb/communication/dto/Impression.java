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
    public Integer instl;
    public Double bidfloor;
    public Map<String, ?> ext;

    public Impression(String id, Banner banner, Video video, String tagid, Integer instl, Double bidfloor, Map<String, ?> ext) {
        this.id = id;
        this.banner = banner;
        this.video = video;
        this.tagid = tagid;
        this.instl = instl;
        this.bidfloor = bidfloor;
        this.ext = ext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Integer getIsInterstitial() {
        return instl;
    }

    public Integer getInterstitial() {
        return instl;
    }

    public void setInterstitial(Integer instl) {
        this.instl = instl;
    }

    public String getTagId() {
        return tagid;
    }

    public void setTagId(String tagid) {
        this.tagid = tagid;
    }

    public Double getBidFloor() {
        return bidfloor;
    }

    public void setBidFloor(Double bidfloor) {
        this.bidfloor = bidfloor;
    }

    public Map<String, ?> getExtensionMap() {
        return ext;
    }

    /** The extension with its values read as nested maps, the form mergeExtWith takes. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, ?>> getExtMapOfMap() {
        return (Map<String, Map<String, ?>>) ext;
    }

    /** Lays the given keys over the extension (nested maps merged), as RtbRequest.mergeWith does. */
    public void mergeExtWith(Map<String, ?> extension) {
        if (extension != null) ext = RtbRequest.merge(ext, extension);
    }
}
