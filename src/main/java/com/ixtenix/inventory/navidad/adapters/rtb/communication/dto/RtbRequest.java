package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import g.h.a.a.w_2;
import g.h.a.c.d0.f;
import g.h.a.c.m_2;

import java.util.List;

/**
 * Top-level bid request. It has only the default constructor, so every field starts null and is
 * filled through setters.
 */
@f(include = f.a.NON_NULL)
@Keep
public class RtbRequest {

    public String id;

    public App app;

    public Device device;

    public Source source;

    public User user;

    @w_2("imp")
    public List<Impression> impressions;

    /**
     * Boxed so it can stay null. In OpenRTB, tmax is the bidding time limit in milliseconds.
     */
    @w_2("tmax")
    public Integer maxExchangeTimeMillis;

    @w_2("regs")
    public m_2 regulations;

    @w_2("ext")
    public m_2 extension;

    /**
     * Boxed like tmax. In OpenRTB, 1 marks test mode, where auctions are not billable.
     */
    public Integer test;


    public String getId() {
        return id;
    }

    public App getApp() {
        return app;
    }

    public Device getDevice() {
        return device;
    }

    public List<Impression> getImpressions() {
        return impressions;
    }

    public Integer getMaxExchangeTimeMillis() {
        return maxExchangeTimeMillis;
    }

    public m_2 getRegulations() {
        return regulations;
    }

    public m_2 getExtension() {
        return extension;
    }

    public Source getSource() {
        return source;
    }

    public Integer getTest() {
        return test;
    }

    public User getUser() {
        return user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setImpressions(List<Impression> impressions) {
        this.impressions = impressions;
    }

    public void setMaxExchangeTimeMillis(Integer maxExchangeTimeMillis) {
        this.maxExchangeTimeMillis = maxExchangeTimeMillis;
    }

    public void setRegulations(m_2 regulations) {
        this.regulations = regulations;
    }

    public void setExtension(m_2 extension) {
        this.extension = extension;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setTest(Integer test) {
        this.test = test;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
