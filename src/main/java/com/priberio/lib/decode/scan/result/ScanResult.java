/*
 * Mutable carrier sent in a Message to ResultHandler, which reads result, scanType, state and
 * codeInfo.
 */
package com.priberio.lib.decode.scan.result;

import com.priberio.lib.decode.scan.Product;
import com.priberio.lib.decode.scan.result.test.TestInfo;

public class ScanResult {
    public String result;

    public int scanType;

    public int state;

    public Product codeInfo;

    public TestInfo testInfo; // 测试信息


}
