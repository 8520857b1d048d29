/*
 * Jackson-written description of the device inside a bid request, with most JSON keys set by a
 * JsonProperty on the field. The constructor takes every field except mccmnc, which is filled
 * afterwards through its setter or the public field. The class-level NON_NULL inclusion leaves
 * null String and Location fields out of the output. The int fields are primitives and are always
 * written, so an int never given a value goes out as 0.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Keep
public class Device {
    @JsonProperty("os")
    public String operatingSystem;
    @JsonProperty("ifa")
    public String identifierForAdvertising;
    @JsonProperty("hwv")
    public String hardwareVersion;
    /**
     * Height precedes width both among the fields and in the constructor, so "h" and "w" hold the
     * right values only if callers keep that order.
     */
    @JsonProperty("h")
    public int screenHeightInPx;
    @JsonProperty("w")
    public int screenWidthInPx;
    @JsonProperty("ppi")
    public int pixelsPerInch;
    /**
     * Sent as an int under "js" rather than as a boolean.
     */
    @JsonProperty("js")
    public int javaScript;
    @JsonProperty("connectiontype")
    public int connectionType;
    /**
     * Has no JsonProperty, so Jackson names its key after the field: "language".
     */
    public String language;
    /**
     * dnt and lmt are ints like the other flags, so an unset one is sent as 0 instead of being
     * left out.
     */
    @JsonProperty("dnt")
    public int doNotTrack;
    @JsonProperty("lmt")
    public int limitAdTracking;
    @JsonProperty("ua")
    public String userAgent;
    @JsonProperty("devicetype")
    public int deviceType;
    /**
     * Written as a nested object under "geo"; unlike the int fields, it is dropped when null.
     */
    @JsonProperty("geo")
    public Location location;
    @JsonProperty("osv")
    public String operatingSystemVersion;
    @JsonProperty("model")
    public String deviceModel;
    @JsonProperty("make")
    public String deviceMake;
    /**
     * Stays null, and so out of the JSON, until it is set after construction.
     */
    @JsonProperty("mccmnc")
    public String mobileCountryCodeAndMobileNetworkCode;

    /**
     * Takes 17 values in field order: eight ints, eight Strings and the Location. Two neighbouring
     * arguments of the same type can therefore be swapped without any compile error.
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
