/*
 * A plain holder of device and app facts: hardware identifiers, build and OS versions, screen
 * metrics, carrier and time-zone offset. The app fills its public fields through the setters at
 * start, and the logger reads them.
 */
package app.core;

/**
 * The device as the logger reports it, filled by the app at start.
 */
public class DeviceInfo {
    /**
     * Every field is public, so callers can skip the setters. No setter checks or changes its
     * argument, and unset strings stay null.
     */
    public String macAddress;
    public String model;
    public String brand;
    public String operator;
    public String versionName;
    /**
     * Stays 0 until setVersionCode runs, as timeZoneOffset does until its own setter runs.
     */
    public int versionCode;
    public String osVersion;
    public String sdkVersion;
    public String cpuAbi;
    public String resolution;
    public String density;
    public int timeZoneOffset;
    public String androidId;

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
