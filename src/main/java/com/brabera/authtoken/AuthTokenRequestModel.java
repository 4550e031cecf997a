/*
 * Callers fill it through the setters and there are no getters. No value is checked, and fields
 * that are never set stay null.
 */
package com.brabera.authtoken;

/**
 * Body of the auth-token request: the device and build details.
 */
public class AuthTokenRequestModel {

    private String manufacturer;
    private String modelName;
    private String brandName;
    private String deviceid;
    private String notifyid;
    private String osVersion;
    private String platform;
    /**
     * Height and width are text, so callers must convert the numbers before setting them.
     */
    private String height;
    private String width;

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setNotifyid(String notifyid) {
        this.notifyid = notifyid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
