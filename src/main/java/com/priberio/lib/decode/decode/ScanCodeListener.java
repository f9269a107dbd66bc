/*
 * Callback interface whose onSuccess receives a result code, type and code value.
 */
package com.priberio.lib.decode.decode;

public interface ScanCodeListener {
    void onSuccess(int result,int type,String codeValue);
}
