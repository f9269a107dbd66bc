/*
 * Plain mutable holder for scan settings: distance limits, picture quality, camera type and
 * maximum dot size. Every field is a String that starts null and is stored and returned exactly as
 * given, with no parsing or range checks, so callers must convert and validate the numeric text
 * themselves.
 */
package com.priberio.lib.decode.scan.model;

public class ScanInfo {
    private String maxDistance;
    private String minDistance;
    private String picQuality;
    private String cameraType;
    private String maxDotSize;

    public String getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(String maxDistance) {
        this.maxDistance = maxDistance;
    }

    public String getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(String minDistance) {
        this.minDistance = minDistance;
    }

    public String getPicQuality() {
        return picQuality;
    }

    public void setPicQuality(String picQuality) {
        this.picQuality = picQuality;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getMaxDotSize() {
        return maxDotSize;
    }

    public void setMaxDotSize(String maxDotSize) {
        this.maxDotSize = maxDotSize;
    }
}
