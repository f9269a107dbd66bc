/*
 * Lists decode error categories, each tied to a string code from "0" to "4"; no reverse lookup is
 * defined here.
 */
package com.priberio.lib.decode.decode.constant;

/**
 * 书名：解码返回错误类型
 */

public enum CodeModel {
    /**
     * 正常
     */
    NORMAL("0"),
    /**
     * 寻找-辨别错误
     */
    SEARECH_DISCERN_ERROR("1"),
    /**
     * 辨别-寻找错误
     */
    DISCERN_SEARECH_ERROR("2"),
    /**
     * 码打印
     */
    CODECOPY_ERROR("3"),
    /**
     * 正常失败
     */
    FAIL("4");
    public String value = "";

    CodeModel(String value) {
        this.value = value;
    }
}
