package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import g.h.a.a.w_2;
import g.h.a.c.d0.f;

/**
 * Device part of the bid request, keyed with OpenRTB device field names. The int fields cannot be
 * null, so an unset one holds 0 rather than being absent.
 */
@f(include = f.a.NON_NULL)
@Keep
public class Device {
    @w_2("os")
    public String operatingSystem;
    @w_2("ifa")
    public String identifierForAdvertising;
    @w_2("hwv")
    public String hardwareVersion;
    @w_2("h")
    public int screenHeightInPx;
    @w_2("w")
    public int screenWidthInPx;
    @w_2("ppi")
    public int pixelsPerInch;
    /**
     * In OpenRTB, js, dnt and lmt are 0/1 flags, while connectiontype and devicetype are
     * enumerated codes.
     */
    @w_2("js")
    public int javaScript;
    @w_2("connectiontype")
    public int connectionType;
    public String language;
    @w_2("dnt")
    public int doNotTrack;
    @w_2("lmt")
    public int limitAdTracking;
    @w_2("ua")
    public String userAgent;
    @w_2("devicetype")
    public int deviceType;
    /**
     * May be null. Location carries only the country.
     */
    @w_2("geo")
    public Location location;
    @w_2("osv")
    public String operatingSystemVersion;
    @w_2("model")
    public String deviceModel;
    @w_2("make")
    public String deviceMake;
    /**
     * Not a constructor argument, so it stays null until the setter is called.
     */
    @w_2("mccmnc")
    public String mobileCountryCodeAndMobileNetworkCode;

    /**
     * Takes every field except mccmnc, in field order. Height comes before width, so swapped
     * screen sizes still compile.
     */
    public Device(String operatingSystem,
                  String identifierForAdvertising,
                  String hardwareVersion,
                  int screenHeightInPx,
                  int screenWidthInPx,
                  int pixelsPerInch,
                  int javaScript,
                  int connectionType,
                  String language,
                  int doNotTrack,
                  int limitAdTracking,
                  String userAgent,
                  int deviceType,
                  Location location,
                  String operatingSystemVersion,
                  String deviceModel,
                  String deviceMake) {
        this.operatingSystem = operatingSystem;
        this.identifierForAdvertising = identifierForAdvertising;
        this.hardwareVersion = hardwareVersion;
        this.screenHeightInPx = screenHeightInPx;
        this.screenWidthInPx = screenWidthInPx;
        this.pixelsPerInch = pixelsPerInch;
        this.javaScript = javaScript;
        this.connectionType = connectionType;
        this.language = language;
        this.doNotTrack = doNotTrack;
        this.limitAdTracking = limitAdTracking;
        this.userAgent = userAgent;
        this.deviceType = deviceType;
        this.location = location;
        this.operatingSystemVersion = operatingSystemVersion;
        this.deviceModel = deviceModel;
        this.deviceMake = deviceMake;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getIdentifierForAdvertising() {
        return identifierForAdvertising;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public int getScreenHeightInPx() {
        return screenHeightInPx;
    }

    public int getScreenWidthInPx() {
        return screenWidthInPx;
    }

    public int getPixelsPerInch() {
        return pixelsPerInch;
    }

    public int getJavaScript() {
        return javaScript;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public String getLanguage() {
        return language;
    }

    public int getDoNotTrack() {
        return doNotTrack;
    }

    public int getLimitAdTracking() {
        return limitAdTracking;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public Location getLocation() {
        return location;
    }

    public String getOperatingSystemVersion() {
        return operatingSystemVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceMake() {
        return deviceMake;
    }

    public String getMobileCountryCodeAndMobileNetworkCode() {
        return mobileCountryCodeAndMobileNetworkCode;
    }

    public void setMobileCountryCodeAndMobileNetworkCode(String mobileCountryCodeAndMobileNetworkCode) {
        this.mobileCountryCodeAndMobileNetworkCode = mobileCountryCodeAndMobileNetworkCode;
    }
}
