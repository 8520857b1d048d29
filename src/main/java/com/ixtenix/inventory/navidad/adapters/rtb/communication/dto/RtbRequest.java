package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;

/**
 * Top-level bid request. It has only the default constructor, so every field starts null and is
 * filled through setters.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class RtbRequest {

    public String id;

    public Map<String, ?> app;

    public Map<String, ?> device;

    public Map<String, ?> source;

    public Map<String, ?> user;

    @JsonProperty("imp")
    public List<Impression> impressions;

    /**
     * Boxed so it can stay null. In OpenRTB, tmax is the bidding time limit in milliseconds.
     */
    @JsonProperty("tmax")
    public Integer maxExchangeTimeMillis;

    @JsonProperty("regs")
    public Map<String, ?> regulations;

    @JsonProperty("ext")
    public Map<String, ?> extension;

    /**
     * Boxed like tmax. In OpenRTB, 1 marks test mode, where auctions are not billable.
     */
    public Integer test;


    public String getId() {
        return id;
    }

    public Map<String, ?> getApp() {
        return app;
    }

    public Map<String, ?> getDevice() {
        return device;
    }

    public List<Impression> getImpressions() {
        return impressions;
    }

    public Integer getMaxExchangeTimeMillis() {
        return maxExchangeTimeMillis;
    }

    public Map<String, ?> getRegulations() {
        return regulations;
    }

    public Map<String, ?> getExtension() {
        return extension;
    }

    public Map<String, ?> getSource() {
        return source;
    }

    public Integer getTest() {
        return test;
    }

    public Map<String, ?> getUser() {
        return user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApp(Map<String, ?> app) {
        this.app = app;
    }

    public void setDevice(Map<String, ?> device) {
        this.device = device;
    }

    public void setImpressions(List<Impression> impressions) {
        this.impressions = impressions;
    }

    public void setMaxExchangeTimeMillis(Integer maxExchangeTimeMillis) {
        this.maxExchangeTimeMillis = maxExchangeTimeMillis;
    }

    public void setRegulations(Map<String, ?> regulations) {
        this.regulations = regulations;
    }

    public void setExtension(Map<String, ?> extension) {
        this.extension = extension;
    }

    public void setSource(Map<String, ?> source) {
        this.source = source;
    }

    public void setTest(Integer test) {
        this.test = test;
    }

    public void setUser(Map<String, ?> user) {
        this.user = user;
    }
}
