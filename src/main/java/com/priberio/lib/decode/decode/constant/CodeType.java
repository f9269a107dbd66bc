/*
 * Maps scan and check code kinds to string codes, SCAN "0" through CHECK_4 "4".
 */
package com.priberio.lib.decode.decode.constant;

/**
 * 书名：“1” 为第二种码;“2” 为第三种码;"3" 为第四种码
 */

public enum  CodeType {

    NULL(""),
    SCAN("0"),
    CHECK_1("1"),
    CHECK_2("2"),
    CHECK_3("3"),
    CHECK_4("4");


    public String value = "";

    CodeType(String value) {
        this.value = value;
    }
}
