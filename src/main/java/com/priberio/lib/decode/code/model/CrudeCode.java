/*
 * An immutable triple: the decoder's full string and its two halves split at the first "|". For a
 * value with no "|", CrudeCodeDispose sets the encryption code to the full string and the marking
 * string to empty.
 */
package com.priberio.lib.decode.code.model;

/**
 * 解码器返回的原始字符串, 分为加密码(提交服务器)与标记串
 */
public class CrudeCode {
    private final String crudeCode;
    private final String encryptionCode;
    private final String markingString;

    public CrudeCode(String crudeCode, String encryptionCode, String markingString) {
        this.crudeCode = crudeCode;
        this.encryptionCode = encryptionCode;
        this.markingString = markingString;
    }

    public String getCrudeCode() {
        return crudeCode;
    }

    public String getEncryptionCode() {
        return encryptionCode;
    }

    public String getMarkingString() {
        return markingString;
    }
}
