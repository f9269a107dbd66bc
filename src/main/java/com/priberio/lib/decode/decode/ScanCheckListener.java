/*
 * Callback interface whose onCheck receives one result string.
 */
package com.priberio.lib.decode.decode;

public interface ScanCheckListener {
    void onCheck(String result);
}
