/*
 * Holds the fields parsed from one marking string. The code, spacing, quality and dot size are
 * fixed at construction, while the anti-fake type and decode state have setters and can change
 * later.
 */
package com.priberio.lib.decode.code.model;

/**
 * 标记串中的码信息: 码号, 防伪类型, 解码状态, 点间距, 成像质量, 点大小
 */
public class CodeDrawingInfo {
    private Code code;
    private String antiFakeType;
    /**
     * This is the raw, trimmed text of the field. When CrudeCodeDispose builds the object, an
     * absent field is the empty string, not null.
     */
    private String decodeState;
    private String dotSpacing;
    private String codeDrawingQuality;
    private String dotSize;

    public CodeDrawingInfo(Code code, String antiFakeType, String decodeState, String dotSpacing,
                           String codeDrawingQuality, String dotSize) {
        this.code = code;
        this.antiFakeType = antiFakeType;
        this.decodeState = decodeState;
        this.dotSpacing = dotSpacing;
        this.codeDrawingQuality = codeDrawingQuality;
        this.dotSize = dotSize;
    }

    public Code getCode() {
        return code;
    }

    public String getAntiFakeType() {
        return antiFakeType;
    }

    public void setAntiFakeType(String antiFakeType) {
        this.antiFakeType = antiFakeType;
    }

    public String getDecodeState() {
        return decodeState;
    }

    public void setDecodeState(String decodeState) {
        this.decodeState = decodeState;
    }

    public String getDotSpacing() {
        return dotSpacing;
    }

    public String getCodeDrawingQuality() {
        return codeDrawingQuality;
    }

    public String getDotSize() {
        return dotSize;
    }
}
