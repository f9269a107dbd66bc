/*
 * Three string fields with plain getters and setters; none has a default, so each reads null until
 * it is set.
 */
package com.priberio.lib.decode.scan.result;

/**
 * plugins/scan 的返回: code 为 "0" 时 erpip 为商品信息, 否则 msg 为原因
 */
public class GoodsDetails {
    private String code;
    private String msg;
    private String erpip;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErpip() {
        return erpip;
    }

    public void setErpip(String erpip) {
        this.erpip = erpip;
    }
}
