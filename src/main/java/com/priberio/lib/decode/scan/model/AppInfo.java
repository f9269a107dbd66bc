/*
 * Plain mutable holder for the app's name, key, package name and language, filled through setters
 * and read back unchanged. userName, sunkey and packagename start as empty strings, while lang
 * starts null until setLang is called.
 */
package com.priberio.lib.decode.scan.model;

public class AppInfo {

    private String userName = ""; // app名
    private String sunkey = ""; // 防伪编码密钥
    private String packagename = ""; // app包名
    private String lang;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSunkey() {
        return sunkey;
    }

    public void setSunkey(String sunkey) {
        this.sunkey = sunkey;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
