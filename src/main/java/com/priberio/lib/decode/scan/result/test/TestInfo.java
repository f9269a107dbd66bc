/*
 * Plain mutable holder for decode diagnostics such as dot sizes, dot spacing, picture quality and
 * decode time, set and read through paired accessors. Values are stored exactly as given; most are
 * Strings that start null, while picQuality, decodeTeim, minSize and maxSize are numbers that
 * start at zero, so an unset numeric value cannot be told apart from a real zero.
 */
package com.priberio.lib.decode.scan.result.test;

public class TestInfo {

    private String dotSize;

    public String getDotSize() {
        return dotSize;
    }

    public void setDotSize(String dotSize) {
        this.dotSize = dotSize;
    }

    /**
     * An int, while libPicQuality holds a String, so the two cannot be compared without parsing.
     */
    private int picQuality; // 最小模糊度

    public int getPicQuality() {
        return picQuality;
    }

    public void setPicQuality(int picQuality) {
        this.picQuality = picQuality;
    }

    private String maxDotSpacing;

    public String getMaxDotSpacing() {
        return maxDotSpacing;
    }

    public void setMaxDotSpacing(String maxDotSpacing) {
        this.maxDotSpacing = maxDotSpacing;
    }

    private String minDotSpacing;

    public String getMinDotSpacing() {
        return minDotSpacing;
    }

    public void setMinDotSpacing(String minDotSpacing) {
        this.minDotSpacing = minDotSpacing;
    }

    private String minDrawingQuality;

    public String getMinDrawingQuality() {
        return minDrawingQuality;
    }

    public void setMinDrawingQuality(String minDrawingQuality) {
        this.minDrawingQuality = minDrawingQuality;
    }

    private String maxDotSize;

    public String getMaxDotSize() {
        return maxDotSize;
    }

    public void setMaxDotSize(String maxDotSize) {
        this.maxDotSize = maxDotSize;
    }

    /**
     * A long; its unit is whatever the caller measured, since nothing here converts it.
     */
    private long decodeTeim; // 解码用时

    public long getDecodeTeim() {
        return decodeTeim;
    }

    public void setDecodeTeim(long decodeTeim) {
        this.decodeTeim = decodeTeim;
    }

    private String libPicQuality;

    public String getLibPicQuality() {
        return libPicQuality;
    }

    public void setLibPicQuality(String libPicQuality) {
        this.libPicQuality = libPicQuality;
    }

    private String codeValue;

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    private String decodeState; // 解码结果

    public String getDecodeState() {
        return decodeState;
    }

    public void setDecodeState(String decodeState) {
        this.decodeState = decodeState;
    }


    private String spacingint; // 像素距离

    public String getSpacingint() {
        return spacingint;
    }

    public void setSpacingint(String spacingint) {
        this.spacingint = spacingint;
    }

    /**
     * minSize and maxSize are set independently; nothing checks that minSize stays at or below
     * maxSize.
     */
    private int minSize;

    private int maxSize;

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }
}
